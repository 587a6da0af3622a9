package com.hyphenate.easeui.model;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.utils.Audio.AudioStatus;
import com.hyphenate.easeui.utils.Audio.PcmToWav;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Records a voice message from the microphone as 8000 Hz 16-bit stereo PCM, which is wrapped into
 * a WAV file when the recording stops. While recording, the handler gets the volume as a level from
 * 0 to 13 in msg.what about ten times a second.
 */
public class EaseVoiceRecorder {
    private static final String TAG = "EaseVoiceRecorder";
    private static final int SAMPLE_RATE = 8000;
    /** Returned by stopRecoding when the microphone could not be opened. */
    private static final int NO_PERMISSION = 401;

    private final Handler handler;
    private volatile AudioStatus status = AudioStatus.STATUS_NO_READY;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private boolean noPermission;
    private long startTime;
    private String voiceFileName;
    private File voiceFile;
    private File pcmFile;

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts a new recording into the app's voice folder; returns the path of the coming file. */
    public String startRecording(Context context) {
        if (status == AudioStatus.STATUS_START) {
            discardRecording();
        }
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "voice");
        dir.mkdirs();
        voiceFileName = "voice" + System.currentTimeMillis() + ".wav";
        voiceFile = new File(dir, voiceFileName);
        pcmFile = new File(dir, voiceFileName + ".pcm");
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        noPermission = false;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "start", e);
            noPermission = true;
            releaseRecord();
            return voiceFile.getAbsolutePath();
        }
        status = AudioStatus.STATUS_START;
        startTime = SystemClock.elapsedRealtime();
        final AudioRecord record = audioRecord;
        final File target = pcmFile;
        final int size = Math.max(bufferSize, 2048);
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writePcm(record, target, size);
            }
        }, TAG);
        recordThread.start();
        return voiceFile.getAbsolutePath();
    }

    private void writePcm(AudioRecord record, File target, int size) {
        byte[] buffer = new byte[size];
        long lastLevel = 0;
        try (FileOutputStream out = new FileOutputStream(target)) {
            while (status == AudioStatus.STATUS_START) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    continue;
                }
                out.write(buffer, 0, read);
                long now = SystemClock.elapsedRealtime();
                if (now - lastLevel >= 100 && handler != null) {
                    lastLevel = now;
                    handler.sendEmptyMessage(level(buffer, read));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "write", e);
        }
    }

    /** The loudest sample of the buffer as a level from 0 to 13. */
    private static int level(byte[] buffer, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
            max = Math.max(max, sample);
        }
        return Math.min(13, max * 14 / 32768);
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (status == AudioStatus.STATUS_START) {
            stopThread();
        }
        if (pcmFile != null) pcmFile.delete();
        if (voiceFile != null) voiceFile.delete();
        status = AudioStatus.STATUS_NO_READY;
    }

    /**
     * Stops the recording and returns its length in whole seconds: 401 when the microphone could
     * not be opened, 0 or less when it was under a second (the file is then deleted). For a valid
     * recording the WAV file is written afterwards on another thread, and callback (if any) hears
     * showPlay(path) or failed(path) on the main thread.
     */
    public int stopRecoding(final IAudioCallback callback) {
        if (noPermission) {
            noPermission = false;
            discardRecording();
            return NO_PERMISSION;
        }
        if (status != AudioStatus.STATUS_START) {
            return 0;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        stopThread();
        status = AudioStatus.STATUS_STOP;
        if (seconds <= 0) {
            discardRecording();
            return seconds;
        }
        final String pcmPath = pcmFile.getAbsolutePath();
        final String wavPath = voiceFile.getAbsolutePath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean merged = PcmToWav.mergePCMFilesToWAVFile(Collections.singletonList(pcmPath), wavPath);
                if (callback != null) {
                    // Heard on the main thread, after stopRecoding has returned the length.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (merged) {
                                callback.showPlay(wavPath);
                            } else {
                                callback.failed(wavPath);
                            }
                        }
                    });
                }
            }
        }, TAG).start();
        return seconds;
    }

    private void stopThread() {
        status = AudioStatus.STATUS_STOP;
        if (recordThread != null) {
            try {
                recordThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        releaseRecord();
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignore) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    public boolean isRecording() {
        return status == AudioStatus.STATUS_START;
    }

    public String getVoiceFilePath() {
        return voiceFile == null ? null : voiceFile.getAbsolutePath();
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }
}
