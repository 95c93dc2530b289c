/*
 * Scales the numeric value of every dimen line in one resource XML by dividing it by a ratio, and
 * writes the result to another path. main derives the ratio from two screen widths and passes it
 * with both paths to genDimens. genDimens builds the whole output in memory before calling
 * writeFile, which replaces any existing destination file. Failures are logged through VLog and
 * never thrown to the caller.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;

import jd.video.log.VLog;

public class DimenTool {
    private final static String TAG = DimenTool.class.getSimpleName();
    /**
     * 处理的行格式：
     * <dimen name="activity_horizontal_margin">16dp</dimen>
     */

    private final static String DIR_NAME = "values-854x480";

    private DimenTool(){}

    /**
     * Each line is assumed to hold at most one complete dimen element. Other lines are copied
     * unchanged.
     */
    public static void genDimens(String sourDimFilePath, String destDimFilePath, double rate){
        File file = new File(sourDimFilePath);
        BufferedReader reader = null;
        StringBuilder stringBuilder = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            stringBuilder = new StringBuilder();
            String tempString;
            String prefix = null;
            String endFix = null;
            float dimenValue = 0;
            while((tempString = reader.readLine()) != null){
                if (tempString.contains("</dimen>")) {
                    prefix = tempString.substring(0, tempString.indexOf('>') + 1);
                    // The two characters before the last '<' are kept as the unit, so endFix holds
                    // something like "dp</dimen>".
                    endFix = tempString.substring(tempString.lastIndexOf('<') - 2);
                    // The number must be followed by exactly a two-letter unit. Anything else
                    // leaves a non-numeric substring, and parseFloat throws.
                    dimenValue = Float.parseFloat(tempString.substring(tempString.indexOf('>') + 1, tempString.indexOf("</dimen>") - 2));
                    stringBuilder.append(prefix);
                    // 按比例换算，保留一位小数（向上取整）
                    BigDecimal bigDecimal = BigDecimal.valueOf(dimenValue / rate);
                    // Example: for "16dp" with rate 1920/854, 16/2.248… is 7.1166…. ROUND_UP moves
                    // it away from zero to 7.2, giving "7.2dp".
                    stringBuilder.append(bigDecimal.setScale(1, BigDecimal.ROUND_UP).doubleValue());
                    stringBuilder.append(endFix);
                    stringBuilder.append("\n");
                    continue;
                }
                stringBuilder.append(tempString);
                stringBuilder.append("\n");
            }
            reader.close();
            writeFile(destDimFilePath, stringBuilder.toString());
        } catch (Exception e2) {
            VLog.e(TAG, e2.getMessage());
        }finally{
            if(reader != null){
                try{
                    reader.close();
                } catch (IOException e3) {
                    VLog.e(TAG, e3.getMessage());
                }
            }
        }
    }

    private static void writeFile(String destDimFilePath, String textContent){
        File file = new File(destDimFilePath);
        if (file.exists()) {
            // If the old file cannot be deleted, the method returns and the previous content
            // stays.
            boolean deleteFlag = file.delete();
            if(!deleteFlag){
                VLog.w(TAG, "delete file failed:" + file.getAbsolutePath());
                return;
            }
        }
        // The directory is taken up to the last '/', so the path must use forward slashes.
        File dir = new File(destDimFilePath.substring(0, destDimFilePath.lastIndexOf('/')));
        FileWriter outFileWriter = null;
        PrintWriter outPrintWriter = null;
        try {
            if(!dir.exists()){
                // The file is created only when the directory also had to be created. Otherwise
                // FileWriter creates it.
                if(!dir.mkdirs() || !file.createNewFile()){
                    VLog.w(TAG, "dir create failed or file create failed");
                    return;
                }
            }

            outFileWriter = new FileWriter(file);
            outPrintWriter = new PrintWriter(new BufferedWriter(outFileWriter));
            // println adds one more line separator after the text, which already ends with "\n".
            outPrintWriter.println(textContent);
            outPrintWriter.flush();
        } catch (IOException e) {
            VLog.w(TAG, e);
        }finally {
            try {
                if(outPrintWriter != null){
                    outPrintWriter.close();
                }
            } catch (Exception e2) {
                VLog.w(TAG, e2);
            }finally {
                try {
                    if(outFileWriter != null){
                        outFileWriter.close();
                    }
                } catch (Exception e2) {
                    VLog.w(TAG, e2);
                }
            }
        }
    }


    /**
     * 由values-1920x1080的dimens.xml按比例生成values-854x480的dimens.xml
     */
    public static void main(String[] args) {
        double sw = 1920d;//基准屏幕宽度是1920
        //目前需要适配的分辨率是854x480
        double sr = 854d;
        // The ratio is about 2.248, so every value shrinks.
        double r = sw/sr;
        // Both paths are relative, so they resolve against the working directory.
        String destDimFilePath = new StringBuilder(255).append("app/src/main/res/").append(DIR_NAME).append("/dimens.xml").toString();
        String sourDimFilePath = "app/src/main/res/values-1920x1080/dimens.xml";
        genDimens(sourDimFilePath, destDimFilePath, r);
    }

}
