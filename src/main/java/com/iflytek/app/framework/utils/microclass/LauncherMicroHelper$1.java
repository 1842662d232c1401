package com.iflytek.app.framework.utils.microclass;

import com.iflytek.app.framework.widget.MessageBox;

class LauncherMicroHelper$1
  extends MessageBox.MessageBoxHandler
{
  final MicroClassInstaller installer;

  LauncherMicroHelper$1(MicroClassInstaller installer)
  {
    this.installer = installer;
  }
  
  @Override
  public void commandHandler()
  {
    this.installer.startDownload();
  }
}
