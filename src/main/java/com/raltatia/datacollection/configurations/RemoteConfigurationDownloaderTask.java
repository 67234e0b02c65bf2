package com.raltatia.datacollection.configurations;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.RemoteConfigurationListener;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the remote configuration at most once a day. When its meta id differs from the loaded
 * one, it is saved to default_config.json and reloaded. Listener statuses: -3 no context, -2 not
 * yet due, -1 failure, 1 updated, 2 unchanged.
 */
public class RemoteConfigurationDownloaderTask extends AsyncTask<Void, Integer, Integer> {

  private Context context;
  private ExceptionsInterface exceptions;
  private NetworkConfiguration networkConfiguration;
  private RemoteConfigurationListener listener;

  public RemoteConfigurationDownloaderTask(Context context,
                                           ExceptionsInterface exceptions,
                                           NetworkConfiguration networkConfiguration,
                                           @NonNull RemoteConfigurationListener listener) {
    this.context = context;
    this.exceptions = exceptions;
    this.networkConfiguration = networkConfiguration;
    this.listener = listener;
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return downloadConfiguration();
}

  /**
   * Returns 2 only for an unchanged config and null on every other path. The listener status is
   * the real outcome.
   */
  private Integer downloadConfiguration() {

    // early return if not ready
    if (context == null) {
      notifyStatus(-3);
      return null;
    }

    // check whether the configuration file exists
    File file = new File(context.getFilesDir().getAbsolutePath() + "/default_config.json");
    boolean fileExist = file.exists();

    new StringBuilder("createConfigurationFileIfDoesNotExist()")
        .append(": File exist = ").append(fileExist)
        .append(" length: ").append(file.length());

    // check if configuration is outdated
    long currentDate = System.currentTimeMillis();
    long configurationDate = PreferenceManager.getPreferences().getLong("config_download_time", 0);
    // Due once a day has passed since the last successful download. A stored time of 0 makes the
    // first run always due.
    long referenceDate = configurationDate + TimeUnit.DAYS.toMillis(1);
    boolean isOutdated = referenceDate < currentDate;

    if (!isOutdated) {
      notifyStatus(-2);
      return null;
    }

    int currentMetaId
        = ConfigurationManager.getInstance().configuration.getMetaId();
    ResponseBody body = null;
    try {
      // build url
      HttpUrl url = HttpUrl.parse("https://config-api.example/config/back/")
          .newBuilder()
          .addQueryParameter("networkId", networkConfiguration.getNetworkId(context))
          .addQueryParameter("networkSimId", networkConfiguration.getNetworkSimId(context))
          .addQueryParameter(Installation.Invariant.DEVICE_ID.name().toLowerCase(), Installation.getInvariantValue(Installation.Invariant.DEVICE_ID))
          .addQueryParameter(Installation.Invariant.MODEL.name().toLowerCase(), Installation.getInvariantValue(Installation.Invariant.MODEL))
          .addQueryParameter(Installation.Invariant.DEVICE_ID_TIME.name().toLowerCase(), Installation.getInvariantValue(Installation.Invariant.DEVICE_ID_TIME))
          .build();


      // add location information if available
      Location lastLocationResult = LocationMeasurementResult.getLastResult();
      if (lastLocationResult != null) {
        HttpUrl.Builder urlBuilder = url.newBuilder();

        // Coordinates are rounded to at most four decimal places.
        DecimalFormat latLngFormat = new DecimalFormat("#.####");
        urlBuilder.addQueryParameter("lat", latLngFormat.format(lastLocationResult.getLatitude()));
        urlBuilder.addQueryParameter("lng", latLngFormat.format(lastLocationResult.getLongitude()));

        url = urlBuilder.build();
      }

      Request request = new Request.Builder()
          .url(url)
          .addHeader("X-CLIENT-ID", exceptions.getClientId())
          .addHeader("X-CLIENT-SECRET", exceptions.getClientSecret())
          .addHeader("Accept", "application/json; version=1.0")
          .get()
          .build();

      // Derives a separate client from the shared one, with 3 second read and connect timeouts.
      Response response = RaltaTiaNdcSdk.getHttpClient().newBuilder()
          .readTimeout(3000L, TimeUnit.MILLISECONDS)
          .connectTimeout(3000L, TimeUnit.MILLISECONDS)
          .build()
          .newCall(request)
          .execute();

      if (response.isSuccessful()) {
        // Stamped before the body is parsed, so a malformed response still delays the next attempt
        // by a day.
        PreferenceManager.setConfigDownloadTime(System.currentTimeMillis());

        body = response.body();
        byte[] jsonContent = body.bytes();
        // The raw bytes are kept so the exact downloaded text is what gets written to the file.
        JSONObject remoteConfiguration = new JSONObject(new String(jsonContent));

        // if meta id is different store the config and reload it
        int remoteMetaId = RemoteConfigurationMetaIdExtractor.getMetaId(remoteConfiguration);
        RemoteConfigurationMetaIdComparator metaIdComparator
            = new RemoteConfigurationMetaIdComparator(currentMetaId, remoteMetaId);
        // Equal ids mean no change. The local id is -999 when nothing was loaded and the extractor
        // gives -1 for a remote without one, so those cases differ and the file is written.
        if (metaIdComparator.remoteMetaId == metaIdComparator.localMetaId) {
          notifyStatus(2);
          return 2;

        } else {

          // save new configuration into the file
          FileOutputStream fos = null;

          try {
            // This is the file name ConfigurationDownloadedFileReader reads, so the reload below
            // picks it up. MODE_PRIVATE overwrites any earlier file. A write error is reported as
            // a failure and nothing is reloaded.
            fos = context.openFileOutput("default_config.json", Context.MODE_PRIVATE);
            fos.write(jsonContent);
          } catch (IOException e) {
            notifyStatus(-1);
            return null;
          } finally {
            if (fos != null) {
              try {
                fos.close();
              } catch (IOException e) {}
            }
          }

          // reload config
          ConfigurationManager.getInstance().loadConfiguration();

          notifyStatus(1); // Finish happily
        }
      } else {
        response.close();
        notifyStatus(-1);
        return null;
      }
    } catch (IOException | JSONException | IllegalStateException e) {
      notifyStatus(-1);
      return null;
    } finally {
      // clean up
      if (body != null) {
        // Closing the body releases the response on every path, including the early return of 2.
        body.close();
      }
    }

    return null;
  }

  /**
   * Runs on the background thread of doInBackground, not through onPostExecute, so the listener is
   * called off the main thread.
   */
  private void notifyStatus(Integer status) {
    new StringBuilder("onPostExecute() called with: status = [").append(status).append("] ")
        .append(ConfigurationManager.getInstance().configuration.getMetaId());

    if (listener != null) {
      listener.onRemoteConfigurationReceived(status);
    }
  }
}
