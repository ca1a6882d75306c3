package com.mivotia.agentBuilder.util.shared;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;

/** Used to manage windows: remembers them, shows them up and notifies
observers (such as a menu) of the list of windows */
public class WindowManager extends Observable {

  /** list of windows */
  Hashtable windows = new Hashtable(5);

  /** Keeps track of windows and gives it to the menu */
  public WindowManager() {
  }

  /** Adds a window to the list of windows */
  public void addWindow(RSIJFrame win) {
    // name windows if it already exists
    if (windows.containsKey(win.getTitle())) {
      int counter = 0;
      String title = win.getTitle();
      do {
        counter++;
        title = win.getTitle() + "(" + counter + ")";
      } while (windows.containsKey(title));
      win.setTitle(title);
    }

    windows.put(win.getTitle(), win);

    setChanged();
    notifyObservers(windows);
    clearChanged();
  }

  /** Erases the window from the list of windows.
     @param win Window to delete
  */
  public void deleteWindow(RSIJFrame win) {
    if (windows.get(win.getTitle()) == null) {
      return;
    }

    windows.remove(win.getTitle());

    setChanged();
    notifyObservers(windows);
    clearChanged();
  }

  /** Sets the new window title */
  public void setWindowTitle(RSIJFrame window, String newName) {
    if ((window != null) && (windows.containsKey(window.getTitle()))) {
      deleteWindow(window);
      window.setTitle(newName);
      addWindow(window);
    }
  }

  /** Shows the window specified on the screen
   @param title of the window being shown
  */
  public void showWindow(String title) {
    RSIJFrame window = (RSIJFrame) windows.get(title);
    if (window != null) {
      window.setVisible(true);
    }
  }

  /** @return Returns the windows */
  public Hashtable getWindows() {
    return windows;
  }

  /** Exits the application: closes all the windows */

 public void exit() {
   Enumeration winEnum = windows.elements();
   while (winEnum.hasMoreElements()) {
     RSIJFrame window = (RSIJFrame) winEnum.nextElement();
     window.setVisible(true);
     window.close();
   }
   if(!(Shared.multiErrorPrintStream == null)){
     Shared.multiErrorPrintStream.flush();
     Shared.multiErrorPrintStream.close();
   }
     System.exit(0);
 }


}
