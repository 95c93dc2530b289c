/*
 * Build-time helper run through main: it reads the base values/dimens.xml, divides every dimen
 * value by 1920 divided by a target width, and writes the result into one resource directory per
 * width. The private constructor fills the static width-to-directory map, so main must create an
 * instance before looping over it. genDimens rewrites the file line by line in memory and hands
 * the text to writeFile, which replaces the target file. initDimen writes a separate px table of
 * sm_N entries.
 */
package com.jd.smartservicetwo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Dimens.xml:以1920宽度为基准，将values/dimens.xml换算到854x480、1280x720、1920x1080各分辨率目录
 *
 */
public class DimenTool {

    private static final String TAG = DimenTool.class.getSimpleName();
    /**
     * Maps target width to resource folder name; it stays empty until the constructor runs.
     */
    private static HashMap<Integer, String> dirs = new HashMap<Integer, String>();

    public static void main(String[] args) {
        new DimenTool();
        double base_width = 1920;
        for (Iterator<Integer> ite = dirs.keySet().iterator(); ite.hasNext(); ) {
            int destWidth = ite.next();
            // Scale factor per target. For example 1920 / 1280 = 1.5, so 30px becomes 20.0; for
            // 1920 the rate is 1 and values only gain one decimal.
            double rate = base_width / destWidth;
            String destDimFilePath = "app/src/main/res/" + dirs.get(destWidth) + "/dimens.xml";
            String sourDimFilePath = "app/src/main/res/values/dimens.xml";
            genDimens(sourDimFilePath, destDimFilePath, rate);
        }
    }


    private DimenTool() {
        dirs.put(854, "values-854x480");
        dirs.put(1280, "values-1280x720");
        dirs.put(1920, "values-1920x1080");
    }

    /**
     * 复制sourDimFilePath的dimens.xml内容到destDimFilePath，数值除以rate，保留1位小数
     *
     * @param sourDimFilePath
     * @param destDimFilePath
     * @param rate
     */
    public static void genDimens(String sourDimFilePath, String destDimFilePath, double rate) {
        File sourDimenFile = new File(sourDimFilePath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(sourDimenFile));
            String tempString = null;
            StringBuilder builder = new StringBuilder();

            while ((tempString = reader.readLine()) != null) {
                // Only lines carrying a closing dimen tag are rescaled; all other lines, including
                // the XML header and the resources root, are copied unchanged.
                if (tempString.contains("</dimen>")) {
                    String start = tempString.substring(0, tempString.indexOf('>') + 1);//declare of dimen element
                    // Assumes a two-character unit right before the closing tag, such as px or dp.
                    // The unit and tag are kept as the suffix, and the number between '>' and the
                    // unit is parsed.
                    String end = tempString.substring(tempString.lastIndexOf('<') - 2);//"px</dimen>"
                    String value = tempString.substring(tempString.indexOf('>') + 1, tempString.indexOf("</dimen>") - 2);//value of dimen.
                    float f = Float.parseFloat(value);
                    double d = f / rate;
                    builder.append(start);
                    // ROUND_UP rounds away from zero at one decimal. For width 854 the rate is
                    // about 2.2482, so 100px gives 44.479 and is written as 44.5.
                    BigDecimal rsl = BigDecimal.valueOf(d).setScale(1, BigDecimal.ROUND_UP);
                    builder.append(rsl.doubleValue()).append(end).append("\n");
                } else {
                    builder.append(tempString).append("\n");
                }
            }
            reader.close();
            // The destination is written only after the whole source was read; an exception such
            // as a non-numeric value is logged and leaves the destination untouched.
            writeFile(destDimFilePath, builder.toString());
        } catch (Exception e1) {
            Log.e(TAG, e1.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    Log.e(TAG, e2.getMessage());
                }
            }
        }
    }

    // 初始化dimens
    private static void initDimen() {
        String sourDimFilePath = "app/src/main/res/values/dimens1.xml";// 生成的dimens文件

        File sourDimenFile = new File(sourDimFilePath);// 生成的dimens文件
        if (sourDimenFile.exists()) {
            sourDimenFile.delete();
        }

        PrintWriter pw = null;
        FileWriter fw = null;
        try {
            sourDimenFile.createNewFile();

            StringBuilder builder = new StringBuilder();
            // Emits 1920 entries, from sm_1 = 1px to sm_1920 = 1920px.
            for (int i = 0; i < 1920; i++) {
                builder.append("<dimen name=\"sm_" + (i + 1) + "\">" + (i + 1) + "px</dimen>");
                builder.append("\n");
            }
            fw = new FileWriter(sourDimenFile);
            pw = new PrintWriter(new BufferedWriter(fw));
            pw.println(builder);

            //刷新
            pw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {    //一定不能忘记关闭流
            try {
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pw.close();
        }
        ;
    }

    private static void writeFile(String str, String content) {
        File file = new File(str);
        // An existing target is removed first; if that fails the method returns and nothing is
        // written.
        if (file.exists()) {
            boolean deleted = file.delete();
            if (!deleted) {
                Log.w(TAG, "delete file failed:" + file.getAbsolutePath());
                return;
            }
        }
        PrintWriter pw = null;
        FileWriter fw = null;
        try {
            // The parent directory is everything before the last '/'. mkdir creates only that last
            // level, so its own parent must already exist.
            File dirFile = new File(str.substring(0, str.lastIndexOf('/')));
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            file.createNewFile();
            fw = new FileWriter(file);
            pw = new PrintWriter(new BufferedWriter(fw));
            pw.println(content);

            //刷新
            pw.flush();

        } catch (IOException e) {
            Log.w(TAG, e);
        } finally {
            //一定不能忘记关闭流
            try {
                if (pw != null) {
                    pw.close();
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            } finally {//保证文件完全关闭
                // Closes the FileWriter even if closing the PrintWriter threw.
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            }
        }
    }

}
