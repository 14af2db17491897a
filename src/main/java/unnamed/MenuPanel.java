/*
 * Base panel for menu screens: it paints a white area framed by two-tone top and bottom bars, and
 * draws soft-key labels from menuItems at leftIndex and rightIndex. Its Focusable children live in
 * components, each with this panel as listener. Key codes 99 and 98, or a touch on the bottom bar,
 * either put a MainMenuScreen2 into AppMain.screenStack[1], reopen the game, or call the onBack
 * hook. The focus helpers clear and set focused flags on buttons, lists and icon labels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuPanel extends GameContainer implements EventHandler {

  public String[] menuItems;
  public String title;


    public MenuPanel()
    {
		this.title = "";
		// Index 0 is the left soft-key label and index 1 the right; an empty left label stops the
		// menu key and the left touch from opening the menu screen.
		this.menuItems = new String[]
	   {
            "\u83DC\u5355", "\u4E0A\u4E00\u7EA7"

	   };
		System.out.println("..........father init");
		this.innerX = 4;
		this.innerY = 28;
		// With a 240 by 320 panel the inner area is 232 wide (240 - 4 - 4) and 264 high (320 -
		// 56).
		this.innerWidth = this.width - this.innerX - 4;
		this.innerHeight = (this.height - 25 - 25 - 3 - 3);
		this.leftIndex = 0;
		this.rightIndex = 1;
    }

	public void paintSoftKeys(Graphics g)
	{
	      this.paintContent(g);
			// (25 - fontHeight) >> 1 centres text in the bottom 25-pixel bar, so a 15-pixel font
			// sits 5 pixels below its top. Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the right
			// label ends 9 pixels from the edge.
			int y =this.height - 25;
			g.setColor(16777215);
			g.drawString(this.menuItems[this.leftIndex], 9, y + (25 - g.getFont().getHeight() >> 1), 20);
			g.drawString(this.menuItems[this.rightIndex], this.width - 9, y + (25 - g.getFont().getHeight() >> 1), 24);
    		y =this.height - 25;
    		g.setColor(16777215);
   		    g.drawString(this.menuItems[this.leftIndex], 9, y + (25 - g.getFont().getHeight() >> 1), 20);
			this.paintRightKey(g);
	}

	protected final void paintRightKey(Graphics g)
	{
		int y = this.height - 25;
		g.setColor(16777215);
		g.drawString(this.menuItems[this.rightIndex], this.width - 9, y + (25 - g.getFont().getHeight() >> 1), 24);
	}

	protected void paintContent(Graphics g)
	{
		// State 1 and any state without its own case paint the default frame with the left icon;
		// state 2 adds a centred title; state 3 has only the bottom bars and a white column
		// starting at this.y.
		switch(this.state) {
	       case 1:
	          this.paintDefault(g);
	          return;
	       case 2:
	          g.setClip(this.x, this.y, this.width, this.height);
	          g.setColor(16777215);
	          g.fillRect(this.x, this.y, this.width, this.height);
	          int barY = this.y;
	          g.setColor(5876190);
	          // The top bar is 23 pixels, a 12-pixel strip then an 11-pixel strip; the bottom bars
	          // mirror it.
	          g.fillRect(this.x, barY, this.width, 12);
	          barY += 12;
	          g.setColor(3315412);
	          g.fillRect(this.x, barY, this.width, 11);
	          g.setFont(Theme.fontSmall);
	          g.setColor(16777215);
	          // A null title is replaced here so drawString always gets a string.
	          if(this.title == null) {
	             this.title = "";
	          }

	          // Anchor 17 is TOP|HCENTER; y is (25 - fontHeight) / 2 as an absolute value, not
	          // offset by this.y.
	          g.drawString(this.title, this.width / 2, 25 - g.getFont().getHeight() >> 1, 17);
	          barY = this.y + this.height - 11;
	          g.setColor(3315412);
	          g.fillRect(this.x, barY, this.width, 11);
	          barY -= 12;
	          g.setColor(5876190);
	          g.fillRect(this.x, barY, this.width, 12);
	          g.setColor(12703200);
	          // The grey band starts at absolute y 23 and is height - 46 tall, filling the gap
	          // between the two 23-pixel bar pairs.
	          g.fillRect(this.x, 23, this.width, this.height - 46);
	          g.setColor(16777215);
	          g.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
	          return;
	       case 3:
	          g.setClip(this.x, this.y, this.width, this.height);
	          g.setColor(16777215);
	          g.fillRect(this.x, this.y, this.width, this.height);
	          int bottomY = this.y + this.height - 11;
	          g.setColor(3315412);
	          g.fillRect(this.x, bottomY, this.width, 11);
	          bottomY -= 12;
	          g.setColor(5876190);
	          g.fillRect(this.x, bottomY, this.width, 12);
	          g.setColor(12703200);
	          g.fillRect(this.x, 23, this.width, this.height - 46);
	          g.setColor(16777215);
	          // The column is height - 28 tall (height - 25 - 3).
	          g.fillRect(this.innerX, this.y, this.innerWidth, this.height - 25 - 3);
	          return;
	       default:
	          this.paintDefault(g);
	       }
	}

	private void paintDefault(Graphics g)
	{
	    g.setClip(this.x, this.y, this.width, this.height);
	    g.setColor(16777215);
	    g.fillRect(this.x, this.y, this.width, this.height);
	    int barY = this.y;
	    g.setColor(5876190);
	    g.fillRect(this.x, barY, this.width, 12);
	    barY += 12;
	    g.setColor(3315412);
	    g.fillRect(this.x, barY, this.width, 11);
	       // The icon is vertically centred in the top 25 pixels at x 2, so AppMain.leftIcon must
	       // be loaded before painting.
	       g.drawImage(AppMain.leftIcon, 2, 25 - AppMain.leftIcon.getHeight() >> 1, 20);
	    
	    barY = this.y + this.height - 11;
	    g.setColor(3315412);
	    g.fillRect(this.x, barY, this.width, 11);
	    barY -= 12;
	    g.setColor(5876190);
	    g.fillRect(this.x, barY, this.width, 12);
	    g.setColor(12703200);
	    g.fillRect(this.x, 23, this.width, this.height - 46);
	    g.setColor(16777215);
	    g.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
	}



    public void handleEvent(Object source, int command) {
    	
    }


    public void handleSelect() {
    	super.handleSelect();
			// Key 99 opens the menu screen and key 98 acts as the right soft key; both run after
			// the container's own select handling.
			if (InputState.keyCode == 99) {
				if(!this.menuItems[0].equals(""))
				{
    			         // The new screen is stored only in AppMain.screenStack[1].
    			         AppMain.screenStack[1] = new MainMenuScreen2();
				}
			} else if (InputState.keyCode == 98) {
				 // The right label decides the action: this literal label reopens the game, and
				 // any other label calls onBack.
				 if("返回游戏".equals(this.menuItems[1]))
				 {
					 AppMain.openGame();
				 }
				 else
				 {
					 this.onBack();
				 }
		}

    }
      /**
       * The listener back-reference is set before the item is added.
       */
      public final void addItem(Focusable item) {
		item.listener = this;
        components.addElement(item);
    }

	/**
	 * The four numbers go to setBounds in order; height also sets each item's y and its
	 * height. Each item is just under half the width: 240 gives 120 - 4 - 2 = 114.
	 */
	public final ListView addOptionRow(String leftLabel,
		String rightLabel,
 		int x,
 		int y,
 		int width,
 		int height,
 		int offsetY) {

		ListView container = new OptionList();
  		MenuItem item ;
		container.font = Theme.fontMedium;
		container.setBounds(x, y, width, height);
        container.scrollable = false;

		// Both buttons take the panel's font, not the medium font set on the container.
		item = new RightButtonItem(this,leftLabel, this.font);

        item.width =  (this.width / 2) - (this.width / 50)-2;
        item.y = height;
        item.height = height;
         container.addItem(item);
        item.offsetY = offsetY;
         item = new CenteredButtonItem(this,rightLabel, this.font);

        item.width =  (this.width / 2) - (this.width / 50)-2;
        item.y = height;
        item.height = height;
        container.addInline(item);
        // The left item takes offsetY; the right item is shifted by 4
        // instead.
        item.offsetY += 4;
        container.focused = true;
        // The left button starts selected, and the row takes focus.
        container.select(0);
        this.addItem(container);
        return container;
	}

	

	/**
	 * Clears the focus of every child, including the body or label of a list's selected item, then
	 * focuses and activates the first child whose canFocus is true.
	 */
	public void focusPrevious()
	{
		int count = this.components.size();
		int i = 0;
		Focusable item;
		while(true) {
	       if(i >= count) {
	          // The clearing pass always leaves i at 0, so the search for a focusable child starts
	          // from the first one.
	          i = 0;
	          break;
	       }

	       item = (Focusable)this.components.elementAt(i);
	       if(item instanceof SelectableItem) {
	          SelectableItem button = (SelectableItem)item;
	          button.focused = false;
	       } else if(item instanceof ListView) {
	          ListView list = (ListView)item;
	          list.focused = false;
	          MenuItem focused = list.getSelected();
	          if(focused != null) {
	             if(focused instanceof TextAreaListItem) {
	                ((TextAreaListItem)focused).body.focused = false;
	             } else if(focused instanceof IconItem) {
	                ((IconItem)focused).label.focused = false;
	             }
	          }
	       } else if(item instanceof IconItem) {
	          ((IconItem)item).label.focused = false;
	       }

	       ++i;
	    }

	    while(i < count) {
	       item = (Focusable)this.components.elementAt(i);
	       if(item.canFocus()) {
	          if(item instanceof SelectableItem) {
	             ((SelectableItem)item).focused = true;
	          }

	          if(item instanceof ListView) {
	             ((ListView)item).focused = true;
	          }

	          if(item instanceof IconItem) {
	             ((IconItem)item).label.focused = true;
	          }

	          item.activate();
	          break;
	       }

	       ++i;
	    }
	}

	public void activateFocused() {


	    // A touch inside the bottom 25 pixels goes to the soft-key hit tests instead of the
	    // children.
	    if(InputState.pointerY > InputState.screenHeight - 25) {
	    	this.handleTouch();
	       } else {
	       int count = this.components.size();

	       for(int i = 0; i < count; ++i) {
	          Focusable item = (Focusable)this.components.elementAt(i);
	          // Only buttons up to and including the first focusable child lose their flag; lists
	          // are not cleared, and the scan stops once that child is focused and activated.
	          if(item instanceof SelectableItem) {
	             ((SelectableItem)item).focused = false;
	          }

	          if(item.canFocus()) {
	             if(item instanceof SelectableItem) {
	                ((SelectableItem)item).focused = true;
	             }

	             if(item instanceof ListView) {
	                ((ListView)item).focused = true;
	             }
   System.out.println("-------------------------is in "+item);	             
	             
	             item.activate();
	             break;
	          }
	       }

	    }
	}



	
	public void handleTouch() {
				// The left box starts at x 0 and y screenHeight - 25 and is 20 wider than a fixed
				// string in the small font. The right box is w + 10 wide and starts w + 9 in from
				// the right edge, where w is another string's width.
				if (DrawUtils.hitTest(InputState.pointerX, InputState.pointerY,  0, InputState.screenHeight - 25 ,
              	    Theme.fontSmall.stringWidth("\u83DC\u5355") + 20, 30))
					{
						
						if(!menuItems[0].equals(""))
						{
    			         			AppMain.screenStack[1] = new MainMenuScreen2();
						}
					} 	
					else if(	DrawUtils.hitTest(InputState.pointerX, InputState.pointerY,  InputState.screenWidth - Theme.fontSmall.stringWidth("\u8FD4\u56DE\u6E38\u620F") - 9 , InputState.screenHeight - 25 ,
                Theme.fontSmall.stringWidth("\u8FD4\u56DE\u6E38\u620F") + 10, 30))
                {
                	// Same right-key rule as handleSelect: the literal label reopens the game, and
                	// anything else calls onBack.
                	if("返回游戏".equals(menuItems[1]))
			 		{
			     		AppMain.openGame();
			 		}
			 		else
			 		{
			 		 	onBack();
			 		}
                }
        }

	/**
	 * Empty hook; ResultPanel overrides it to choose the next screen.
	 */
	public void onBack()
	{
		
	}



	/**
	 * Looks for any focused button, labelled icon item or list; only if none is found does the
	 * first button or list get focus, and icon items are passed over in that fallback. With no
	 * children nothing changes.
	 */
	public final void ensureFocus() {
		int i = 0;
		int count = this.components.size();
		boolean focusFound = false;
		Focusable item;
		int j;
		while(i < count) {
			item = (Focusable)this.components.elementAt(i);
			
			if(item instanceof SelectableItem) {
				if(((SelectableItem)item).focused) {
					focusFound = true;
					break;
				}
				
			} else if(item instanceof IconItem) {
				
					IconItem iconItem = (IconItem)item;
					// An icon item with no label counts as unfocused.
					if(iconItem.label != null) {
		
					if(iconItem.label.focused) {
						focusFound = true;
						break;
					}
				}

			} else if(item instanceof ListView) {
				if(((ListView)item).focused) {
					focusFound = true;
					break;
				}
			}

			++i;
		}

		if(!focusFound) {
			for(j = 0; j < count; ++j) {
				item = (Focusable)this.components.elementAt(j);
				if(item instanceof SelectableItem) {
					((SelectableItem)item).focused = true;
					break;
				}


				if(item instanceof ListView) {
					ListView focused;
					(focused = (ListView)item).focused = true;
					// Unlike a button, a list is refreshed after it gains focus.
					focused.refresh();
					break;
				}
			}

		}
	}
}
