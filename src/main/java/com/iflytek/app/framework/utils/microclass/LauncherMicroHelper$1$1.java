package com.iflytek.app.framework.utils.microclass;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.zxcorelib.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

class LauncherMicroHelper$1$1
  implements Runnable
{
  final LauncherMicroHelper$1 parent;

  LauncherMicroHelper$1$1(LauncherMicroHelper$1 parent)
  {
    this.parent = parent;
  }
  
  // Copies the apk bundled in the assets to the temp folder and installs it; shows a toast on failure
  @Override
  public void run()
  {
    InputStream inputStream = null;
    String apkPath = null;
    boolean copied = false;
    try
    {
      inputStream = this.parent.installer.context.getResources().getAssets().open("microclassvideo.apk");
      apkPath = AppInfo.getAppTempPath() + "microclassvideo.apk";
      copied = FileUtils.copyStreamToFile(inputStream, apkPath);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Throwable e)
    {
      FileUtils.closeQuietly(inputStream);
      this.parent.installer.handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          CustomToast.showWithDuration(LauncherMicroHelper$1$1.this.parent.installer.context, "微课视频安装失败！", 2000);
        }
      });
      throw e;
    }
    FileUtils.closeQuietly(inputStream);
    if (!copied || !MicroClassLauncher.installApk(this.parent.installer.context, apkPath))
    {
      this.parent.installer.handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          CustomToast.showWithDuration(LauncherMicroHelper$1$1.this.parent.installer.context, "微课视频安装失败！", 2000);
        }
      });
    }
  }
}
