/*
 * Reports whether one fixed HTTP address answers, returning false on any IOException and
 * disconnecting in every case.
 */
package com.lannevio.to7ftal3roos;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class CommonUtils {
 
 public static boolean isHttpUrlAvailable() {
  HttpURLConnection connection = null;
  try {
   URL url = new URL("http://template.app-settings.example/?q=Appsetting.xml&field_appid_value=1");
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(1000);
      connection.connect();
      // Forces a full request; any status code, error codes included, counts as available.
      connection.getResponseCode();
     return true;
  } catch (IOException e) {
    return false;
  } 
  finally
  {
   if (connection != null) {
    connection.disconnect();
   }
  }
 }
}
