/*
 * Holds the four seat controllers in a circular list in play order and answers next and previous
 * seat lookups over it. A PointManager slot sits alongside and is filled by callers.
 * addControllers must run with all four controllers before the lookups mean anything; it puts
 * north first, then east, south, west or west, south, east. The last four methods are alternate
 * names that delegate to the main ones.
 */
package com.valtavik.jallalor.ctrl;

import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.CycleList;

import java.io.Serializable;

public abstract class AbstractGameCtrl implements Serializable
{
  private static final long serialVersionUID = 1079748590590246349L;

  private CycleList<PlayerController> ctrlList;
  private PointManager pointManager;

  public AbstractGameCtrl()
  {
    ctrlList = new CycleList<PlayerController>();
  }

  public final void addControllers( final PlayerController north,
      final PlayerController south, final PlayerController east,
      final PlayerController west,
      final boolean eastFirst )
  {
    // All four are checked before any is added, so a null controller leaves the list untouched.
    if ( north == null )
      throw new IllegalArgumentException( "No north controller" );
    if ( south == null )
      throw new IllegalArgumentException( "No south controller" );
    if ( east == null )
      throw new IllegalArgumentException( "No east controller" );
    if ( west == null )
      throw new IllegalArgumentException( "No west controller" );

    this.ctrlList.add( north );
    if ( eastFirst )
    {
      this.ctrlList.add( east );
      this.ctrlList.add( south );
      this.ctrlList.add( west );
    }
    else
    {
      this.ctrlList.add( west );
      this.ctrlList.add( south );
      this.ctrlList.add( east );
    }
  }

  /**
   * Builds a PointManager from the four players but does not store it; setPointManager must be
   * called for getPointManager to return it. Each argument must be an AbstractPlayerCtrl for the
   * casts.
   */
  public PointManager createPointManager( final PlayerController north,
      final PlayerController south, final PlayerController east,
      final PlayerController west )
  {
    return new PointManager( ( ( AbstractPlayerCtrl ) north ).getPlayer(),
        ( ( AbstractPlayerCtrl ) south ).getPlayer(),
        ( ( AbstractPlayerCtrl ) east ).getPlayer(),
        ( ( AbstractPlayerCtrl ) west ).getPlayer() );
  }

  public final CycleList<PlayerController> getCtrlList()
  {
    return this.ctrlList;
  }

  public PlayerController getNextCtrl( PlayerController ctrl )
  {
    return ( PlayerController ) this.ctrlList.getNext( ctrl );
  }

  public final PointManager getPointManager()
  {
    return pointManager;
  }

  public final PlayerController getPreviousCtrl( PlayerController ctrl )
  {
    final CycleList cycle = this.ctrlList;
    final PlayerController res;
    // Index 0 wraps to the last controller, and a controller not in the list (-1) yields the first
    // controller instead of failing.
    final int seat = cycle.indexOf( ctrl );
    if ( seat == 0 )
      res = ( PlayerController ) cycle.getLast();
    else if ( seat == -1 )
      res = ( PlayerController ) cycle.getFirst();
    else
    {
      res = ( PlayerController ) cycle.get( seat - 1 );
    }
    return res;
  }

  public final void setPointManager( PointManager pointManager )
  {
    this.pointManager = pointManager;
  }

  // Other names that callers use for members of this class.
  public CycleList<PlayerController> getPlayerCtrls() {
    return getCtrlList();
  }

  public CycleList<PlayerController> getPlayers() {
    return getCtrlList();
  }

  public PlayerController getNextPlayer(PlayerController ctrl) {
    return getNextCtrl(ctrl);
  }

  public PlayerController getPreviousPlayer(PlayerController ctrl) {
    return getPreviousCtrl(ctrl);
  }
}
