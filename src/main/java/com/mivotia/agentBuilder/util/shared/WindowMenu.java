package com.mivotia.agentBuilder.util.shared;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** Shows all the windows in a menu
 */
public class WindowMenu extends JMenu implements Observer,ActionListener {

private static Font font=null;
private static Color bgColor=null;
private static Color fgColor=null;

 public WindowMenu(String title) {
   super(title);
   Shared.windowManager.addObserver(this);
   Enumeration windowEnum = Shared.windowManager.getWindows().keys();
   while (windowEnum.hasMoreElements()) {
       addMenuItem((String)windowEnum.nextElement());
}
 }

/** overrides JMenu.setFont */
 public void setFont(Font f){
   super.setFont(f);
   font=f;
   for(int i=0;i<getItemCount();i++){
     getItem(i).setFont(f);
   }
 }

 /** overrides JMenu.setBackground */
   public void setBackground(Color c) {
   super.setBackground(c);
   bgColor=c;
   for (int i=0;i<getItemCount();i++){
    getItem(i).setBackground(c);
   }
 }

   /** overrides JMenu.setForeground */
  public void setForeground(Color c){
    super.setForeground(c);
    fgColor=c;
    for (int i=0;i<getItemCount();i++){
      getItem(i).setForeground(c);
    }
  }

   /** Called when there is a change of windows. Updates itself with the new hash table of windows. */
 public synchronized void update(Observable agent, Object arg) {
   {
   Hashtable windows = (Hashtable)arg;

   // remove all old items
   if (getItemCount()>0)
   this.removeAll();
   Enumeration windowEnum = windows.elements();
   while (windowEnum.hasMoreElements()) {
     Frame frame = (Frame)windowEnum.nextElement();
     if (frame == null)
       continue;
     else
       addMenuItem(frame.getTitle());
   }
 }
}


/** Adds an item that represents the frame
   * @param title Title of the new frame added
   */
 public void addMenuItem(String title) {
          JMenuItem menuItem=new JMenuItem(title);
          menuItem.addActionListener(this);
          if(font!=null)menuItem.setFont(font);
          if(bgColor!=null)menuItem.setBackground(bgColor);
          if(fgColor!=null)menuItem.setForeground(fgColor);
   insertSorted(menuItem);
 }

  /**
 * Called when one of the menu items is clicked
 * @param e ActionEvent associated with this object
 */

  public void actionPerformed(ActionEvent e) {
   String moduleTitle=e.getActionCommand(); // Which module?
   Shared.windowManager.showWindow(moduleTitle);
 }

 /** inserts a Menu Item in alphabetical order
  * @param wndItem Menu Item to insert
  */
 private void insertSorted(JMenuItem wndItem) {
  String windowName = wndItem.getText();
  int i=0;
  while ( i < this.getItemCount()){
    JMenuItem mi = this.getItem(i);
    if ( mi.getText().compareTo(windowName) > 0 ) {
      this.insert(wndItem,i);
      break;
    }
    ++i;
  }
  if ( i == this.getItemCount() ) this.add(wndItem); }
}
