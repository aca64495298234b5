/*
 * log ignores its view and data arguments and returns at once, so calls have no effect.
 */
package app.repo;

public final class ViewHelper {

  public static void log(BaseView view, Object... data){

    // Does nothing.
  }


}
