/*
 * Gives Robolectric tests a working android.graphics.Movie: decodeStream reads the whole stream,
 * checks for the GIF signature, makes a Movie and fills in the ShadowMovie attached to it. The
 * width, height and duration implementations then just return those fields.
 */
package com.quadevel.prayertimes.allah.host;

import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The host's GIF decoder for android.graphics.Movie, which Robolectric leaves native: the size from
 * the GIF's screen descriptor, the duration from its frame delays.
 */
@Implements(Movie.class)
public class ShadowMovie {

    private int width;
    private int height;
    private int duration;

    @Implementation
    protected static Movie decodeStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 (or 0), holding the whole GIF in memory, because the size
        // sits at fixed offsets and the frame delays can be anywhere in the data.
        for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
        byte[] gif = out.toByteArray();
        // 13 bytes is the GIF header plus the logical screen descriptor; shorter input, or input
        // not starting with "GIF", gives null as a failed decode does.
        if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') return null;
        // The Movie is built through its long-argument constructor by reflection; Shadow.extract
        // then returns the ShadowMovie that Robolectric attached to it.
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        ShadowMovie shadow = Shadow.extract(movie);
        // Little-endian 16-bit value: bytes 0x40 0x01 give 64 | 1 << 8 = 320.
        shadow.width = (gif[6] & 0xff) | (gif[7] & 0xff) << 8;
        shadow.height = (gif[8] & 0xff) | (gif[9] & 0xff) << 8;
        for (int i = 0; i + 5 < gif.length; i++) {
            // graphic control extension: 21 F9 04, flags, delay in 1/100 s
            if ((gif[i] & 0xff) == 0x21 && (gif[i + 1] & 0xff) == 0xF9 && gif[i + 2] == 4) {
                // Delays add up over every matching extension; a delay of bytes 0A 00 (10
                // hundredths of a second) adds 100 ms.
                shadow.duration += ((gif[i + 4] & 0xff) | (gif[i + 5] & 0xff) << 8) * 10;
            }
        }
        return movie;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        return true;
    }
}
