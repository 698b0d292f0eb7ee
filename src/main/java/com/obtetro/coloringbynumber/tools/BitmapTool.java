/*
 * Writes a bitmap as PNG, either to an app-private internal file given by name or to any given
 * File. Both methods catch their own failures, so no exception reaches the caller.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTool {

  /**
   * name is a bare file name inside the app's files directory and replaces any existing file. PNG
   * is lossless, so the quality of 100 has no effect, and any exception is discarded.
   */
  public static void saveBitmap(Context mContext,  String name, Bitmap bitmap) {

    FileOutputStream outStream = null;
    BufferedOutputStream bos = null;

    try {

      outStream = mContext.openFileOutput(name, Context.MODE_PRIVATE);
      bos = new BufferedOutputStream(outStream);

      bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
      bos.flush();

    } catch (Exception e) {
      // 保存失败时直接忽略
    }finally {
      Utils.closeStream(outStream);
      Utils.closeStream(bos);
    }

  }

  /**
   * The file's parent directory must already exist; otherwise a FileNotFoundException is printed
   * and nothing is written. The quality of 90 has no effect for PNG.
   */
  public static void saveBitmapToSD(File file, Bitmap bitmap) {

    FileOutputStream outStream = null;
    try {
      outStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
      outStream.flush();
      outStream.close();

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      Utils.closeStream(outStream);
    }

  }
}
