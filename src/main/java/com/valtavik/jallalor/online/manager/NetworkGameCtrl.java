/*
 * Adds no state or behavior to AbstractGameCtrl, and its int constructor ignores its argument and
 * only runs the private no-argument constructor.
 */
package com.valtavik.jallalor.online.manager;

import com.valtavik.jallalor.ctrl.AbstractGameCtrl;

/**
 * The client's stand-in game controller of an online game: it only holds the seat controllers;
 * the server plays the game.
 */
public class NetworkGameCtrl
    extends AbstractGameCtrl
  {
    private static final long serialVersionUID = 2305505564834435167L;
    
    private NetworkGameCtrl() {}
    
    public NetworkGameCtrl(int i)
    {
      this();
    }
  }
