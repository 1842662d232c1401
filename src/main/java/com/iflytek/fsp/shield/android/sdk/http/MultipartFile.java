/*
 * Describes one file part for an upload: the file, the name sent with it and its content type.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import java.io.File;

public class MultipartFile {
  private File   file;
  private String fileName;
  private String contentType;

  /**
   * Takes the part name from the file itself, so file must not be null. Both shorter constructors
   * end up with the octet-stream UTF-8 content type.
   */
  public MultipartFile(File file){
    this(file,file.getName());
  }

  public MultipartFile(File file, String fileName){
    this(file,fileName,"application/octet-stream; charset=UTF-8");
  }

  /**
   * The content type is stored as given, and null is accepted.
   */
  public MultipartFile(File file, String fileName, String conentType){
    this.file = file;
    this.fileName = fileName;
    this.contentType = conentType;
  }


  public String toString() {
    return "MultipartFile{file=" + this.file + ", fileName='" + this.fileName + '\'' + ", contentType='" + this.contentType + '\'' + '}';
  }

  public File getFile() {
    return this.file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFileName() {
    return this.fileName;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public String getContentType() {
    return this.contentType;
  }
}
