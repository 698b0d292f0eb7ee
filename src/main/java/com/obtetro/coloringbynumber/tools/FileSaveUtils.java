/*
 * Handles app files. Fetched path data is saved as SVG, or unpacked from a zip into the internal
 * files directory. It also deletes directories recursively, saves a bitmap into the camera folder
 * and registers it with the media store, and preloads images through Glide. writePathFile hands
 * zip data to unZipFolder, which writes each entry under a folder named after the item.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.constant.FilePathConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileSaveUtils {
  private static final String TAG = "FileSaveUtils";

  public static void initVideoSavePath(){
    try {
      // mkdir creates only the last level, so the parent directories of SAVE_PATH must already
      // exist; failures are logged, not thrown.
      String path = Environment.getExternalStorageDirectory() + FilePathConstants.SAVE_PATH;
      File FolderFile = new File(path);
      if(!FolderFile.exists()) FolderFile.mkdir();
    } catch (Exception e) {
      LogUtils.Loge(TAG,e.getMessage());
    }

  }
  /**
   * Saves the stream as name.svg or name.zip in the files dir, overwriting any earlier file. A zip
   * is extracted into files/name/ and then deleted. inputStream is closed here.
   */
  public static void writePathFile(String name,InputStream inputStream,boolean isZip) throws Exception {
    String postFix = isZip?".zip":".svg";
    String filePath = Utils.getApp().getFilesDir().getAbsolutePath();

    FileOutputStream fos = new FileOutputStream(filePath + "/" + name + postFix);
    try {
    byte[] buf = new byte[8192];
    int len;
    while ((len = inputStream.read(buf)) != -1) {
      fos.write(buf, 0, len);
    }
    fos.flush();
    if(isZip){
      // If extraction throws, the delete below is skipped and the .zip stays in the files
      // directory; the exception reaches the caller after both streams are closed.
      unZipFolder(filePath + "/" + name + ".zip", filePath, name);
      File delFile = new File(filePath + "/" + name + ".zip");
      if(delFile.exists()) delFile.delete();
    }
    } finally {
      Utils.closeStream(inputStream);
      Utils.closeStream(fos);
    }
  }

  /**
   * Flattens the archive: each file entry is written to targetPath/name/name plus the entry's
   * suffix from its first dot. Example: entry "x/pic.svg" with name "42" becomes files/42/42.svg.
   * Entries that share a suffix map to the same file, and the later one replaces the earlier.
   */
  private static void unZipFolder(String zipFilePath, String targetPath, String name) throws Exception {
    File folder = new File(targetPath + "/" + name);
    if (!folder.exists()) {
      folder.mkdirs();
    }

    ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFilePath));
    try {
    ZipEntry zipEntry;
    String szName;

    while ((zipEntry = inputStream.getNextEntry()) != null) {
      szName = zipEntry.getName();
      // Skips metadata entries whose names start with "__MAC".
      if (szName.startsWith("__MAC")) continue;

      // Directory entries only make sure the single target folder exists; their names are not
      // used, so nested folders are not recreated.
      if (zipEntry.isDirectory()) {
        folder = new File(targetPath + "/" + name);
        if (!folder.exists()) {
          folder.mkdirs();
        }
      } else {
        String suffix = szName.substring(szName.indexOf("."));
        File file = new File(targetPath + File.separator + name + File.separator + name + suffix);

        FileOutputStream fos = new FileOutputStream(file);
        try {
        int len;
        byte[] buf = new byte[1024];
        // read() on a ZipInputStream returns -1 at the end of the current entry, not of the whole
        // archive, so this loop copies exactly one entry.
        while ((len = inputStream.read(buf)) != -1) {
          fos.write(buf, 0, len);
          fos.flush();
        }
        } finally {
          fos.close();
        }
      }
    }
    } finally {
      inputStream.close();
    }
  }

  public static void deleteDir(String dir) {
    File file = new File(dir);
    deleteDirWithFile(file);
  }

  private static void deleteDirWithFile(File dir) {
    // Returns silently for null, missing or non-directory paths.
    if (dir == null || !dir.exists() || !dir.isDirectory()) return;

    // Deletes children depth first, so each directory is empty by the time its own delete() runs.
    for (File file : dir.listFiles()) {
      if (file.isFile()) {
        file.delete();
      } else if (file.isDirectory()) {
        deleteDirWithFile(file);
      }
    }
    dir.delete();
  }

  public static void saveBmp2Gallery(Context context, Bitmap bmp, String picName) {
    String imagePath;
    File imageFile = null;

    // Writes straight to the DCIM/Camera folder of external storage.
    String sdcardDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    FileOutputStream fos = null;
    try {
      imageFile = new File(sdcardDir, picName + ".jpg");
      fos = new FileOutputStream(imageFile.toString());
      // JPEG at quality 100; errors are printed and the method carries on.
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    imagePath = imageFile.toString();

    // 保存图片后发送广播通知更新数据库
    MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, imagePath, null);

    // The scan broadcast asks the media scanner to index the saved file by its file URI. The
    // earlier insertImage call stores the bitmap again as its own media entry, titled with the
    // file path.
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri uri = Uri.fromFile(imageFile);
    intent.setData(uri);
    context.sendBroadcast(intent);
    Utils.makeText("图片保存成功");
  }
  /**
   * 下载图片
   */
  public static void downloadPngImg(String url, String name) {
    // DATA caching keeps the original downloaded bytes in Glide's disk cache, so later loads of
    // the same URL can read them from disk.
    GlideApp.with(Utils.getApp()).load(url)
        .diskCacheStrategy(DiskCacheStrategy.DATA).preload();
  }
}
