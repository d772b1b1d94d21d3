/*
 * A public record of five fields describing one database, marked @Keep so code shrinking leaves it
 * and its members in place.
 */
package com.tencent.component.db.util;

import androidx.annotation.Keep;

public class DatabaseUtils
{
  @Keep
  public static class DataBaseRecord
  {
    public String dbName;
    public String dbPath;
    public String encryptSeeds;
    public String openHelperClass;
    public int version;
  }
}
