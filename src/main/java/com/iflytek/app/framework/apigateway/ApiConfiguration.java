package com.iflytek.app.framework.apigateway;

public class ApiConfiguration {

  // server host
  public final String host;

  // http port, eg. 80
  public final int httpPort;

  // https port, eg 443
  public final int httpsPort;

  // api app id
  public final String appId;

  // api app secret
  public final String appSecret;

  // api stage
  public final String stage;

  // public key
  public final String publicKey;

  public ApiConfiguration(Builder builder) {
    this.host = builder.host;
    this.httpPort = builder.httpPort;
    this.httpsPort = builder.httpsPort;
    this.appId = builder.appId;
    this.appSecret = builder.appSecret;
    this.stage = builder.stage;
    this.publicKey = builder.publicKey;
  }

  public static class Builder {

    // server host
    private String host;

    // api app id
    private String appId;

    // api app secret
    private String appSecret;

    // api stage
    private String stage;

    // public key
    private String publicKey;

    // http port
    private int httpPort;

    // https port
    private int httpsPort;

    public Builder setHost(String host) {
      this.host = host;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setAppSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    public Builder setStage(String stage) {
      this.stage = stage;
      return this;
    }

    public Builder setPublicKey(String key) {
      this.publicKey = key;
      return this;
    }

    public Builder setHttpsPort(int port) {
      this.httpsPort = port;
      return this;
    }

    public Builder setHttpPort(int port) {
      this.httpPort = port;
      return this;
    }

    public ApiConfiguration build() {
      return new ApiConfiguration(this);
    }
  }
}
