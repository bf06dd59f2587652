package ch.oli4.mmedia;

import java.awt.Image;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * class to cache images.
 * 
 * Include self-management to remove unactive images.
 * 
 * to be used by MPanel class.
 * 
 */
class MImageCache {
    
    private MPanel panel;
    private List<String> history;
    private Map<String, ImageIcon> images;
    
    /**
     * public constructor.
     * 
     * @param panel             panel to associate with.
     * @param maxHistoryLength  number of images to remember
     */
    public MImageCache(MPanel panel, int maxHistoryLength) {
        this.panel = panel;
        // This overrides the field default of 20.
        maxLength = maxHistoryLength;
        history = new LinkedList<String>();
        images = new HashMap<String, ImageIcon>();
    }
    
    /**
     * max history length.
     * 
     * = maximum number of images in cache.
     */
    private int maxLength = 20;
    
    /**
     * get an element from cache.
     * 
     * The element is (re-)loaded if its not in the cache.
     * 
     * The complexity is partially introduced due to interference with 
     * panel scaling.
     * 
     * @param name path to image to get
     * @return (scaled) image icon
     */
    public ImageIcon get(String name) {
        
        ImageIcon image;
        
        // There is no locking, so the cache is meant for one thread, such as the panel's paint
        // code.
        if (!images.containsKey(name)) {
            // new image
            image = createImage(name);
            images.put(name, image);
            // Eviction is first in, first out: a hit does not move the name in history, so an
            // image used often is still dropped once it is the oldest.
            history.add(name);
            
            // limit history length to max history length
            if (history.size() > maxLength) {
                // With maxLength 20 the 21st new name drops the oldest one, keeping at most 20
                // images.
                String key = history.remove(0);
                images.remove(key);                
            }
        } else {
            image = images.get(name);
        }
      
        return image;
    }
    
    /**
     * create image from file and scale
     * 
     * @param name  name of image file
     * @return image icon, scaled by the panel's scale factor
     */
    private ImageIcon createImage(String name) {
        ImageIcon image = new ImageIcon(name);
        // The scale factor is read only when an image is loaded, so images cached before a scale
        // change keep the old size until evicted.
        if (panel.getScaleFactor() != 1.0) {
            // scale
            return new ImageIcon(image.getImage().getScaledInstance(
                    (int) (image.getIconWidth() * panel.getScaleFactor()), 
                    (int) (image.getIconHeight() * panel.getScaleFactor()), 
                    Image.SCALE_FAST));
        } 
        //no scale
        return image;
    }
    
    /**
     * clear all cached images
     */
    public void dispose() {
        images.clear();
        history.clear();
    }
}
