/*
 * Concatenates raw PCM files, in list order, into one WAV file that starts with a 44-byte header.
 * The input file sizes are summed first so a WaveHeader can be filled in for 16-bit stereo PCM at
 * 8000 samples per second and then serialized with getHeader. The header bytes are written, and
 * each input file is streamed after them. The input list is passed to FileUtils.clearFiles only
 * once all writing has succeeded, and any failure returns false.
 */
package com.hyphenate.easeui.utils.Audio;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * pcm合并成wav  增加音频头
 */
@SuppressWarnings("resource")
public class PcmToWav {
    public static boolean mergePCMFilesToWAVFile(List<String> fileList, String destinationPath) {
        // 实例myFile1[]与文件数目相匹配
        File[] myFile1 = new File[fileList.size()];
        // An empty list leaves this at 0, so the output is a header with no data.
        int TOTAL_SIZE = 0;
        // 所有需要合并的文件个数
        int fileCount = fileList.size();
        Log.e("PcmToWav","file.length =====" + fileCount + "destinationPath===" + destinationPath);
        // 参数设置
        for (int i = 0; i < fileCount; i++) {
            myFile1[i] = new File(fileList.get(i));
            TOTAL_SIZE += myFile1[i].length();
        }
        WaveHeader waveHeader = new WaveHeader();
        // 长度字段=内容的大小（PCMSize) +
        // 头部字段的大小(不包括前8字节的标识符和长度字段本身的大小）
        waveHeader.fileLength = TOTAL_SIZE + (44 - 8);
        waveHeader.FmtHdrLeth = 16;
        waveHeader.BitsPerSample = 16;
        waveHeader.Channels = 2;
        waveHeader.FormatTag = 0x0001;
        waveHeader.SamplesPerSec = 8000;
        // 2 channels × 16 bits / 8 = 4 bytes per sample frame.
        waveHeader.BlockAlign = (short) (waveHeader.Channels * waveHeader.BitsPerSample / 8);
        // 4 × 8000 = 32000 bytes per second.
        waveHeader.AvgBytesPerSec = waveHeader.BlockAlign * waveHeader.SamplesPerSec;
        waveHeader.DataHdrLeth = TOTAL_SIZE;

        byte[] bytes = null;
        try {
            // 为wave文件头准备字节数组
            bytes = waveHeader.getHeader();
        } catch (IOException e) {
            Log.e("PcmToWav", e.getMessage());
            return false;
        }

        // wave文件头必须为44字节
        if (bytes.length != 44) {
            return false;
        }
        File destfile = new File(destinationPath);
        if (destfile.exists()) {
            destfile.delete();
        }
        try {
            byte[] filebyte = new byte[1024 * 4];
            OutputStream output = new BufferedOutputStream(new FileOutputStream(destinationPath));
            output.write(bytes, 0, bytes.length);
            // The inputs are copied raw in 4 KB blocks, in list order, straight after the header.
            for (int i = 0; i < fileCount; i++) {
                InputStream input = new BufferedInputStream(new FileInputStream(
                        myFile1[i]));
                int c = input.read(filebyte);
                while (c != -1) {
                    output.write(filebyte, 0, c);
                    c = input.read(filebyte);
                }
                input.close();
            }
            output.close();
        } catch (IOException e) {
            // On a write or read error the source files are not cleared.
            e.getMessage();
            return false;
        }
        //清理
        FileUtils.clearFiles(fileList);
         return true;
    }
}
