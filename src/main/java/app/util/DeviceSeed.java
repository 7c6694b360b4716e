/*
 * Builds a device-specific byte string once, when the class loads, from the build fingerprint
 * followed by the serial number. generateSeed puts fresh values in front of it on every call: the
 * wall-clock time, the nanosecond timer, the process id and the user id.
 */
package app.util;

import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class DeviceSeed {
    public static final byte[] seed;

    static {
        StringBuilder sink = new StringBuilder();
        String fingerprint = Build.FINGERPRINT;
        if(fingerprint != null) {
            sink.append(fingerprint);
        }

        String s;
        try {
            // The serial is read by reflection, so a missing or unreadable field leaves it out and
            // does not fail class loading.
            s = (String) Build.class.getField("SERIAL").get((Object) null);
        } catch (Exception e) {
            s = null;
        }
        if(s != null) {
            sink.append(s);
        }
        String prefix = sink.toString();

        byte[] value;
        try {
            value = prefix.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so in practice this line is never reached.
            throw new RuntimeException("UTF-8 encoding not supported");
        }
        seed = value;
    }

    public static byte[] generateSeed() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // The layout is 8 + 8 + 4 + 4 = 24 bytes of fixed-width values, followed by the seed
            // bytes.
            dos.writeLong(System.currentTimeMillis());
            dos.writeLong(System.nanoTime());
            dos.writeInt(Process.myPid());
            dos.writeInt(Process.myUid());
            dos.write(seed);
            dos.close();
            return bos.toByteArray();
        } catch (IOException ex) {
            throw new SecurityException("Failed to generate seed", ex);
        }
    }

}
