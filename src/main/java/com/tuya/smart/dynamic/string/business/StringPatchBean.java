package com.tuya.smart.dynamic.string.business;

/**
 * A string patch on offer: the file holding it and the language bucket it belongs to.
 */
public class StringPatchBean {
  private String fileUrl;
  private String languageBucket;

  public String getFileUrl() {
    return fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public String getLanguageBucket() {
    return languageBucket;
  }

  public void setLanguageBucket(String languageBucket) {
    this.languageBucket = languageBucket;
  }
}
