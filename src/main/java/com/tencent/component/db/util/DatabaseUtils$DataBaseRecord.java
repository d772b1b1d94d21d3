package com.tencent.component.db.util;

import androidx.annotation.Keep;

@Keep
public class DatabaseUtils$DataBaseRecord
{
  public String dbName;
  public String dbPath;
  public String encryptSeeds;
  public String openHelperClass;
  public int version;
}
