/*
 * Entry point of the MIDlet: the constructor publishes the instance and its Display as statics,
 * and the first startApp builds the GameCanvas. It registers the canvas as the game listener with
 * Tool, shows it, and runs it on its own thread. The static getters return the user ID, token and
 * secret held in QQGameManager fields, which other code reads through this class.
 */
package com.hz;

import com.hz.main.GameCanvas;
import com.lori.common.QQGameManager;
import com.lori.common.Tool;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet {
  /**
   * Set in the constructor so any class can reach the MIDlet and its Display without being handed
   * a reference.
   */
  public static GameMIDlet instance = null;
  public static Display display = null;
  
  public GameMIDlet() {
    instance = this;
    display = Display.getDisplay(this);
  }

  public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    
  }

  public void pauseApp() {
    
  }

  public void startApp() throws MIDletStateChangeException {
    // The platform may call startApp again after a pause, and this check keeps that from building
    // a second canvas and a second game thread.
    if (GameCanvas.instance == null) {
      GameCanvas gameCanvas = new GameCanvas();
      GameCanvas.instance = gameCanvas;
      Tool.setGameListener(GameCanvas.instance);
      display.setCurrent(gameCanvas);
      
      // The canvas is run as a Runnable on its own thread, so startApp returns while the game loop
      // keeps running.
      Thread t = new Thread(gameCanvas);
      t.start();
    }
  }
  
  public static void qbBuyGoods(Displayable return_win, String goodsName, short goodsID, int connum) {
  }
  
  public static void shenZhouFuBuyGoods(Displayable return_win, String goodsName, short goodsID) {
  }
  
  public static void smsBuyGoods(Displayable return_win, String goodsName, short goodsID) {
  }
  
  public static void qbCardBuyGoods(Displayable return_win, String goodsName, short goodsID) {
  }
  
  public static String getUid() {
    return QQGameManager.qqUserID;
  }

  public static String getSid() {
    return QQGameManager.qqToken;
  }
  
  public static String getSecretFromShare() {
    return QQGameManager.qqSecret;
  }
  
  public static String getProxyServer() {
    return "";
  }
}
