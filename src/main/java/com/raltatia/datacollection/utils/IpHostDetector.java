package com.raltatia.datacollection.utils;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves the host of a URL off the main thread and reports its address and canonical name.
 */
public class IpHostDetector {

  public interface IpHostDetectorListener {
    void onIpHostDetected(String ipAddress, String hostName);
  }

  private final IpHostDetectorListener listener;

  public IpHostDetector(IpHostDetectorListener listener) {
    this.listener = listener;
  }

  /**
   * Takes one URL. Nothing is reported when the URL has no host or the host does not resolve.
   */
  public static class LookupTask extends AsyncTask<String, Void, InetAddress> {

    private final IpHostDetector detector;

    public LookupTask(IpHostDetector detector) {
      this.detector = detector;
    }

    @Override
    protected InetAddress doInBackground(String... urls) {
      String host = urls.length > 0 && urls[0] != null ? Uri.parse(urls[0]).getHost() : null;
      if (host == null) {
        return null;
      }
      try {
        return InetAddress.getByName(host);
      } catch (UnknownHostException e) {
        return null;
      }
    }

    @Override
    protected void onPostExecute(InetAddress address) {
      if (address != null) {
        detector.listener.onIpHostDetected(address.getHostAddress(), address.getCanonicalHostName());
      }
    }
  }
}
