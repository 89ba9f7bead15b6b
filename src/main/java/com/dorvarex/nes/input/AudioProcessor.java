package com.dorvarex.nes.input;

import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;

/**
 * Reads the audio-jack gamepad from the microphone and decodes it for the listener. The pad
 * sends bytes as a square wave at 1200 baud (a start bit low, eight data bits lowest first, a
 * stop bit high; the line idles high), in packets that start with 0xA5: 1 key down and 2 key up
 * (one key-code byte), 3 motion (four axis bytes, 128 at rest), 4 product id (one byte).
 */
public class AudioProcessor {
    public interface Listener {
        void onProductId(long mark, int pid);

        void onSendKeyDown(int keyCode);

        void onSendKeyUp(int keyCode);

        void onSendMotion(int[] axis);
    }

    private static final int BAUD = 1200;
    public int sampleRate = 44100;
    private final Listener listener;
    private volatile boolean running;
    private Thread thread;
    private int bit = -1, samplesInBit, value;
    private final ByteArrayOutputStream packet = new ByteArrayOutputStream();

    public AudioProcessor(Listener listener) {
        this.listener = listener;
    }

    public void start(final AudioRecord record, final int bufLen) {
        running = true;
        record.startRecording();
        thread = new Thread(new Runnable() {
            public void run() {
                short[] buf = new short[bufLen];
                while (running) {
                    int n = record.read(buf, 0, buf.length);
                    for (int i = 0; i < n; i++) {
                        sample(buf[i] > 0);
                    }
                }
                record.stop();
                record.release();
            }
        });
        thread.start();
    }

    public void stop() {
        running = false;
    }

    private void sample(boolean high) {
        int perBit = sampleRate / BAUD;
        if (bit < 0) {
            if (!high) {
                bit = 0;
                samplesInBit = perBit / 2;
            }
            return;
        }
        if (++samplesInBit < perBit) {
            return;
        }
        samplesInBit = 0;
        if (bit == 0) {
            bit = high ? -1 : 1;
            value = 0;
        } else if (bit <= 8) {
            value |= (high ? 1 : 0) << (bit - 1);
            bit++;
        } else {
            bit = -1;
            if (high) {
                onByte(value);
            }
        }
    }

    private void onByte(int b) {
        if (packet.size() == 0 && b != 0xA5) {
            return;
        }
        packet.write(b);
        byte[] p = packet.toByteArray();
        if (p.length < 3 || (p[1] == 3 && p.length < 6)) {
            return;
        }
        packet.reset();
        switch (p[1]) {
            case 1:
                listener.onSendKeyDown(p[2] & 0xFF);
                break;
            case 2:
                listener.onSendKeyUp(p[2] & 0xFF);
                break;
            case 3:
                listener.onSendMotion(new int[]{p[2] & 0xFF, p[3] & 0xFF, p[4] & 0xFF, p[5] & 0xFF});
                break;
            case 4:
                listener.onProductId(System.currentTimeMillis(), p[2] & 0xFF);
                break;
        }
    }
}
