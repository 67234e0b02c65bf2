package com.raltatia.datacollection.configurations;

/**
 * Holds both meta ids, where -999 means not set. The downloader checks them for equality.
 */
public class RemoteConfigurationMetaIdComparator {

  int localMetaId = -999;
  int remoteMetaId = -999;

  public RemoteConfigurationMetaIdComparator(int localMetaId, int remoteMetaId) {
    this.localMetaId = localMetaId;
    this.remoteMetaId = remoteMetaId;
  }
}
