/*
 * Lazily created singleton over the "Sprite" table, whose entries carry an "Images" list of frame
 * names. onLoaded also loads the animation-object data and the cropped-sheet info. loadSpriteFrame
 * builds a CCSpriteFrame from the cropped info when cocos2d's shared frame cache lacks one and
 * registers it there, so later lookups hit the cache. The preload methods call it for each frame
 * of an animation, and createSprite wraps the frame in a sprite. Animations are reached either by
 * table name directly or through the "key" field of a DecoHelper entry.
 */
package app.data;

import Helper.mcImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import util.Common;
import util.Stringutil;
import util.mcDebug;

public final class SpriteAnimationCache extends DataTable {

   private static SpriteAnimationCache instance = null;

   public static SpriteAnimationCache getInstance() {
      if (instance == null) {
         instance = new SpriteAnimationCache();
      }

      return instance;
   }

   private SpriteAnimationCache() {
      loaded = false;
      tableName = "Sprite";
      
      load();
   }

   /**
    * Maps "<name>.png" to a map of frame, sourceSize and offset strings. It stays null until
    * onLoaded succeeds, and until then loadSpriteFrame returns null.
    */
   private HashMap croppedInfo = null;
   /**
    * Animation-object data from onLoaded, read by getAnimationKey, getFrameDuration and getDelay.
    */
   private HashMap animations = null;
   
   @SuppressWarnings("unchecked")
   private HashMap getAnimation(String key) {
      return (HashMap) this.animations.get(key);
   }

   /**
    * Returns the cached frame when cocos2d already has one. Otherwise it looks up "<key>.png" in
    * croppedInfo and loads the texture for key from the OUTPUT image folder. It gives null when
    * croppedInfo is not loaded or the key has no cropped entry.
    */
   private CCSpriteFrame loadSpriteFrame(String key) {
      CCSpriteFrame output_ = null;
      if (this.croppedInfo != null) {
         output_ = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(key);
         if (output_ == null) {
            // not cached yet: build the frame from the cropped sheet info
            String cropped_key = key + ".png";
            HashMap c_info = this.getCroppedInfo(cropped_key);
            if (c_info == null) {
               mcDebug.Warning(null, String.format("Not found cropped image. (%s)", cropped_key));
            } else {
               CCTexture2D t = TextureLoader.instance.load(mcImageHelper.getFullPath(mcImageHelper.eImgFolder.OUTPUT, key));
               CGRect rect = Common.makeRect((String) c_info.get("frame"));
               CGPoint cp = Common.makePoint((String) c_info.get("sourceSize"));
               // sourceSize is parsed as a point, and its x and y are reused as the original
               // frame's width and height.
               output_ = CCSpriteFrame.frame(t, rect, Common.makePoint((String) c_info.get("offset")),
                     CGSize.make(cp.x, cp.y));
               // Registers the frame under the bare key, without ".png", which is the name the
               // cache checks use.
               CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(output_, key);
            }
         }
      }
      return output_;
   }
   
   // ######## Animation Objects ########

   public final String getAnimationKey(String animation_name) {
      return (String) this.getAnimation(animation_name).get("key");
   }

   /**
    * Returns the index-th frame name of the animation, or null when it has no image list or the
    * index is past the end.
    */
   public final String getImageName(String key, int index) {
      ArrayList imgs = this.getImages(key);
      if (imgs != null) {
         if (imgs.size() > index) {
            return (String) imgs.get(index);
         }         
      }
      return null;
   }

   /**
    * Loads into the shared cache any frame name in the list that is not already there.
    */
   public final void preloadFrames(ArrayList frames) {
      if (frames != null) {
         for (Iterator i = frames.iterator(); i.hasNext();) {
            String frameName = (String) i.next();
            CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
            if (f == null) {
               this.loadSpriteFrame(frameName);
            }
         }
      }
   }

   public final double getFrameDuration(String aname) {
      return (Double) this.getAnimation(aname).get("duration-float");
   }

   /**
    * Same as getImageName, but it resolves the animation through getImagesFromKey first.
    */
   public final String getImageNameFromKey(String key, int index) {
      ArrayList imgs = this.getImagesFromKey(key);
      if (imgs != null) {
         if (imgs.size() > index) {
            return (String) imgs.get(index);
         }   
      }
      
      return null;
   }
   
   /**
    * Success depends only on the cropped info loading; the animation objects may still be null.
    */
   @Override
   protected final boolean onLoaded() {
      this.animations = FileStore.loadResource("_AnimationObjects");
      this.croppedInfo = FileStore.loadResource("cropped");
      return this.croppedInfo != null ? true : false;
   }

   public final int getDelay(String aname) {
      return (Integer) this.getAnimation(aname).get("delay-int");
   }

   /**
    * Gives null when the table is not loaded, the name is empty, or no entry exists.
    */
   @SuppressWarnings("unchecked")
   public final ArrayList getImages(String animation_name) {
      ArrayList output = null;
      if (this.table != null && Stringutil.IsNullOrEmpty(animation_name) == false) {
         HashMap anim = this.getEntry(animation_name);
         if (anim != null)
            output = (ArrayList) anim.get("Images");
      }
      return output;
   }

   /**
    * Treats key as a DecoHelper entry, reads its "key" field as the animation name, and returns
    * that animation's frame list.
    */
   public final ArrayList getImagesFromKey(String key) {
      if (this.table != null && Stringutil.IsNullOrEmpty(key) == false) {
         return this.getImages((String) DecoHelper.getInstance().getEntry(key).get("key"));
      }
      return null;
   }

   /**
    * Ensures every frame of the animation reached through a DecoHelper key is in the shared frame
    * cache before it is played.
    */
   public final void preloadAnimation(String key) {
      ArrayList images = this.getImagesFromKey(key);
      if (images != null) {
         for (Iterator i = images.iterator(); i.hasNext();) {
            String frameName = (String) i.next();
            if (CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName) == null) {
               this.loadSpriteFrame(frameName);
            }
         }
      }
   }

   public final void ensureSpriteFrame(String key) {
      if (CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(key) == null) {
         this.loadSpriteFrame(key);
      }
   }

   /**
    * Keys here carry the ".png" suffix as stored in the cropped resource, and an empty key gives
    * null.
    */
   @SuppressWarnings("unchecked")
   public final HashMap getCroppedInfo(String key) {
      if (Stringutil.IsNullOrEmpty(key)) {
         return null;
      }
      return (HashMap) this.croppedInfo.get(key);
   }

   /**
    * Returns null when no frame can be built. The anchor (0.5, 0) is bottom-center, so the
    * sprite's position sets the middle of its base.
    */
   public final CCSprite createSprite(String key) {
      CCSpriteFrame frame = this.loadSpriteFrame(key);
      CCSprite output = null;
      if (frame == null) {
         output = null;
      } else {
         output = CCSprite.sprite(frame);
         output.setAnchorPoint(0.5f, 0);
      }
      return output;
   }

}
