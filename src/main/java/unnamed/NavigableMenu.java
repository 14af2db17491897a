/*
 * A list that lets keys 2 and 5 step the index of the text inside its selected icon or text-area
 * item. Before delegating to the base list, it unfocuses the current item's text and calls
 * wrapIndex when that index is negative. Afterwards it focuses the newly selected item's text and
 * steps its index. Showing or hiding resets the selected item's scroll, and painting can draw
 * separators between items.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NavigableMenu extends ListView{
    
    public final void handleSelect(){
        
        IconItem iconItem;
        TextAreaListItem textItem;
        MenuItem item=getSelected();
        if(item  instanceof IconItem){
            if((iconItem=((IconItem)getSelected()))!=null){
                iconItem.label.focused=false;
                if(iconItem.label.selectedIndex<0){
                    iconItem.label.wrapIndex();
                }
            }
            // The base list may change the selection, so getSelected is read again afterwards.
            super.handleSelect();
            // Only an item of the same kind as the one selected before the key is refocused here.
            // Moving from an icon item to a text-area item leaves the new body unfocused by this
            // method.
            if((item=getSelected())  instanceof IconItem){
                if((iconItem=((IconItem)item))!=null){
                    iconItem.label.focused=true;
                    // Keys 2 and 5 step the label's own index back or forward by one and refresh
                    // it, after the base list has handled the key.
                    if(InputState.keyCode==2){
                        iconItem.label.selectedIndex--;
                        iconItem.label.refresh();
                    }else if(InputState.keyCode==5){
                        iconItem.label.selectedIndex++;
                        iconItem.label.refresh();
                    }
                }
            }
        }else if(item  instanceof TextAreaListItem){
            if((textItem=(TextAreaListItem)getSelected())!=null){
                textItem.body.focused=false;
                if(textItem.body.selectedIndex<0){
                    textItem.body.wrapIndex();
                }
            }
            super.handleSelect();
            if((item=getSelected())  instanceof TextAreaListItem){
                if((textItem=(TextAreaListItem)item)!=null){
                    textItem.body.focused=true;
                    if(InputState.keyCode==2){
                        textItem.body.selectedIndex--;
                        textItem.body.refresh();
                    }else if(InputState.keyCode==5){
                        textItem.body.selectedIndex++;
                        textItem.body.refresh();
                    }
                }
            }
        }else if(InputState.keyCode==6){
            select(selectedIndex+1);
        }else if(InputState.keyCode==1){
            select(selectedIndex-1);
        }
    
    }
    
    public final void onShow(){
        resetScroll();
        super.onShow();
    }
    
    public final void onHide(){
        resetScroll();
        super.onHide();
    }
    
    /**
     * Scrolls the selected item's label or body to -1. With no selection it does nothing.
     */
    private void resetScroll(){
        MenuItem item;
        if((item=getSelected())==null){
            return;
        }else if(item instanceof TextAreaListItem){
            ((TextAreaListItem)item).body.scrollTo(-1);
        }else if(item instanceof IconItem){
            ((IconItem)item).label.scrollTo(-1);
        }
    }
    
    public final void paintItem(MenuItem item,Graphics g){
        g.setFont(font);
        
        int count,i;
        boolean isLast;
        // With separators off, only the item is painted. With them on, a line is drawn under every
        // item except the last.
        if(showSeparators){
            if(getSelected()==item){
                item.paintFocused(g);
            }else{
                item.paintItem(g);
            }
            
            count=items.size();
            isLast=false;
            int position,size;
            
            if(count==0){
                isLast=false;
            }else{
                // Finds the item's position by reference, scanning the list on every paint. An
                // item that is not found keeps position at -1 and counts as not last.
                position=-1;
                size=items.size();
                for(i=0;i<size;i++){
                    if(item==items.elementAt(i)){
                        position=i;
                        break;
                    }
                }
                if(position==count-1){
                    isLast=true;
                }else{
                    isLast=false;
                }
            }
        
            //最后一项下方不画分隔线
            if(!isLast){
                int color;
                color=g.getColor();
                // The previous colour is saved and restored so the separator colour does not carry
                // into later drawing.
                g.setColor(12703200);
                g.drawLine(separatorLeft,item.y+item.height,separatorRight,item.y+item.height);
                g.setColor(color);
                
            }
        }else{
            if(getSelected()==item){
                item.paintFocused(g);
            }else{
                item.paintItem(g);
                }
            }
        
    }
}
