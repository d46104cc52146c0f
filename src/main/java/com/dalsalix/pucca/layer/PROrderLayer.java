/*
 * Hosts a single order pane chosen by an integer order type and swaps it when that type changes.
 * The constructor hides the break button, opens the shop info layer, then builds the first pane
 * through change. UpdateData feeds takeout-change events back into change and passes every other
 * event to the base layer.
 */
package com.dalsalix.pucca.layer;

import Helper.mcGameUpdateEvent;

import com.dalsalix.pucca.layer.order.CoolPane;
import com.dalsalix.pucca.layer.order.FirstPane;
import com.dalsalix.pucca.layer.order.PROrderPane;
import com.dalsalix.pucca.layer.order.TackoutPane;

public class PROrderLayer extends PRBaseLayer implements mcGameUpdateEvent.iGameUpdate
{
  private PROrderPane contentPane;
  /**
   * Starting at -1 makes the constructor's first change call count as a change for any real type.
   */
  private int type = -1;
  
  public PROrderLayer(int orderType)
  {
    super(VIEW_ORDER_TITLE);
    
    getBreakButton().setVisible(false);
    
    openShopInfoLayer();
    


    change(orderType);
  }
  
  public static final PROrderLayer build(int orderType)
  {
    return new PROrderLayer(orderType);
  }
  

  @Override
  public void UpdateData(mcGameUpdateEvent.eGameUpdate updateState, Object updateData, Object updateSubData, Object updateResult)
  {
    switch (updateState)
    {
    case TAKEOUT_CHANGE: 
      // The new type comes from updateSubData, which must hold an Integer here or the cast fails.
      change(((Integer)updateSubData).intValue());
      break;
    default: 
      super.UpdateData(updateState, updateData, updateSubData, updateResult);
    }
  }
  
  public void change(int orderType)
  {
    // Repeating the current type does nothing, so the open pane is kept rather than rebuilt.
    boolean bChanged = this.type != orderType;
    this.type = orderType;
    

    if (bChanged)
    {
      if (this.contentPane != null)
      {
        this.contentPane.close();
        this.contentPane = null;
      }
      
      // A type other than 0, 1 or 2 leaves contentPane null, so no pane is shown.
      switch (this.type)
      {
      case 0: 
        this.contentPane = new FirstPane(this);
        break;
      case 1: 
        this.contentPane = new CoolPane(this);
        break;
      case 2: 
        this.contentPane = new TackoutPane(this);
      }
      
      if (this.contentPane != null)
      {
        addChild(this.contentPane);
        {
          this.contentPane.open();
        }
      }
    }
  }
}
