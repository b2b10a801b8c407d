/*
 * Logs a JSON object string indented by four spaces under a tag cut to 22 characters; text that
 * does not parse only prints a stack trace.
 */
package app.util;

import androidx.annotation.Size;

import org.json.JSONObject;

import logging.Logger;

public class JsonLogger {
  public static void logJson(@Size(max = 22) String tag, String text) {
    try {
      JSONObject jsonObject = new JSONObject(text);
      String message = jsonObject.toString(4);
      Logger.tag(tag.length() > 22 ? tag.substring(0, 22) : tag).log(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
