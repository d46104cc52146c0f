/*
 * Persists a data map and a companion "valid" map through FileStore under _fileName and _fileName
 * + "_", and cross-checks them on load. Each map holds two long stamps, UUID1 and UUID2.
 * checkValidUuid accepts the pair when some stamps line up, then writes the current time to UUID1
 * in both maps and the matched stamp to UUID2. The data map also records the session's UDID under
 * UUID, and checkFileUuid wipes the data when that differs from the current session. Subclasses
 * set _fileName and may override the initData, invalidUuid and failLoadValidFile hooks.
 */
package app.data;

import Helper.mcTimeHelper;

import java.util.HashMap;

import util.Stringutil;
import util.mcDebug;

public class UuidDataFile {

   public final static String UUID_1 = "UUID1";
   public final static String UUID_2 = "UUID2";
   public final static String UUID = "UUID";
   
   HashMap dataMap = null;
   HashMap validDataMap = null;
   protected String _fileName = null;
   
   /**
    * Returns true without change when the stored UUID (or, if it is absent, the session UDID) is
    * empty, or when the session UDID is empty. On a mismatch it clears both maps, keeps only the
    * old UUID in dataMap and returns false, so loadByName saves the emptied data.
    */
   private boolean checkFileUuid() {
      String fileUuid = "";
      
      if (dataMap.containsKey(UUID)) {
         fileUuid = (String) dataMap.get(UUID);
      } else {
         fileUuid = SessionManager.getInstance().getValue("UDID");
      }
      if (Stringutil.IsNullOrEmpty(fileUuid)) {
         return true;
      }
      
      String uuid = SessionManager.getInstance().getValue("UDID");
      if (Stringutil.IsNullOrEmpty(uuid)) {
         return true;
      }
      if (fileUuid.equalsIgnoreCase(uuid) == false) {
         dataMap.clear();
         if (validDataMap != null) {
            validDataMap.clear();
         }
         dataMap.put(UUID, fileUuid);
         return false;
      }
      dataMap.put(UUID, fileUuid);
      return true;
   }
   
   private String getValidFileName() {
      return UuidDataFile.getValidFileName(_fileName);
   }
   
   /**
    * True when either map has both stamps at 0, where an absent key or a null map also counts as
    * 0. This marks a fresh or unstamped file, which loadByName wipes.
    */
   private boolean preCheckUuid() {
      long data_uuid1 = getUuidByData(UUID_1);
      long data_uuid2 = getUuidByData(UUID_2);

      long validData_uuid1 = getUuidByValidData(UUID_1);
      long validData_uuid2 = getUuidByValidData(UUID_2);
      
      if (((data_uuid1 == 0) && (data_uuid2 == 0)) || 
          ((validData_uuid1 == 0) && (validData_uuid2 == 0))) {
         return true;
      }

      return false;
   }
   
   public void changeFileUuid() {
      
   }
   
   /**
    * Finds a stamp present in both maps. For example, data (100, 90) with valid (100, 90) matches
    * directly, and the larger, 100, is kept. Data (200, 100) with valid (100, 50) matches
    * crosswise on 100. Each branch picks one shared value for both new_uuid and new_uuid2.
    */
   protected boolean checkValidUuid() {
      long uuid1 = getUuidByData(UUID_1);
      long uuid2 = getUuidByData(UUID_2);

      long valid_uuid1 = getUuidByValidData(UUID_1);
      long valid_uuid2 = getUuidByValidData(UUID_2);

      long new_uuid = -1;
      long new_uuid2 = -1;

      long currentTime = mcTimeHelper.getCurrentTime();
      
      if ((uuid1 == valid_uuid1) && (uuid2 == valid_uuid2)) {
         if (uuid1 >= uuid2) {
            new_uuid = uuid1;
            new_uuid2 = valid_uuid1;
         } else {
            new_uuid = uuid2;
            new_uuid2 = valid_uuid2;
         }
      } else if ((uuid1 == valid_uuid1) && (uuid2 != valid_uuid2)) {
         new_uuid = uuid1;
         new_uuid2 = valid_uuid1;
      } else if ((uuid1 != valid_uuid1) && (uuid2 == valid_uuid2)) {
         new_uuid = uuid2;
         new_uuid2 = valid_uuid2;
      } else if (uuid1 == valid_uuid2) {
         new_uuid = uuid1;
         new_uuid2 = valid_uuid2;
      } else if (uuid2 == valid_uuid1) {
         new_uuid = uuid2;
         new_uuid2 = valid_uuid1;
      }
      
      // Both values stay -1 only when no branch matched, so a negative value here means the two
      // files disagree.
      if ((new_uuid >= 0) && (new_uuid2 >= 0)) {
         mcDebug.Log("UUID", String.format("Check UUID(%s) : (1)%d-%d, (2)%d-%d", _fileName, uuid1, valid_uuid1, uuid2, valid_uuid2));
         
         // The current time becomes UUID1 and the matched stamp moves to UUID2 in both maps. This
         // keeps an older stamp available so the next check can still match.
         setUuidByData(UUID_1, currentTime);
         setUuidByValidData(UUID_1, currentTime);
         setUuidByData(UUID_2, new_uuid);
         setUuidByValidData(UUID_2, new_uuid2);
         return true;
      }
      
      invalidUuid();
      mcDebug.Error("UUID", String.format("Check UUID(%s) : (1)%d-%d, (2)%d-%d", _fileName, uuid1, valid_uuid1, uuid2, valid_uuid2));
      
      return false;
   }
   
   public void clearData() {
      if (this.dataMap != null) {
         dataMap.clear();  
      }
   }
   
   public void clearValidData() {
      if (this.validDataMap != null) {
         validDataMap.clear();   
      }
   }
   
   protected void failLoadValidFile() {
      
   }
   
   @SuppressWarnings("unchecked")
   public HashMap getData() {
      return dataMap;
   }
   
   /**
    * Returns 0 when the map is null, the key is empty or absent. The value is read as a Number, so
    * both Long and Integer entries work.
    */
   public long getUuidByData(String key) {
      if (dataMap == null) {
         return 0;
      }
      if (Stringutil.IsNullOrEmpty(key)) {
         return 0;
      }
      
      if (dataMap.containsKey(key) == false) {
         return 0;
      }

      return ((Number)dataMap.get(key)).longValue();
   }
   
   public long getUuidByValidData(String key) {
      if (validDataMap == null) {
         return 0;
      }
      if (Stringutil.IsNullOrEmpty(key)) {
         return 0;
      }
      
      if (validDataMap.containsKey(key) == false) {
         return 0;
      }

      return ((Number)validDataMap.get(key)).longValue();
   }
   
   @SuppressWarnings("unchecked")
   public HashMap getValidData() {
      return validDataMap;
   }
   
   /**
    * Appends "_" to the name, so "user" becomes "user_"; an empty name gives null.
    */
   public static String getValidFileName(String fileName) {
      if (Stringutil.IsNullOrEmpty(fileName)) {
         return null;
      }
      return fileName + "_";
   }
   
   public void initData() {
      
   }

   /**
    * Zeros all four stamps and saves. The check inside save then matches 0 against 0, so UUID1
    * becomes the current time and UUID2 stays 0 in memory.
    */
   public void initUuid() {
      setUuidByData(UUID_1, 0);
      setUuidByValidData(UUID_1, 0);
      setUuidByData(UUID_2, 0);
      setUuidByValidData(UUID_2, 0);
      
      this.save();
   }

   protected void invalidUuid() {
      
   }
   
   protected boolean load() {
      return loadByName(this._fileName, getValidFileName(this._fileName));
   }
   
   /**
    * Reads both files and returns true only when every check below passes. Each failure path saves
    * the result of the failure and returns false.
    */
   @SuppressWarnings("unchecked")
   protected boolean loadByName(String fileName, String validFileName) {
      boolean result = false;
      
      if (Stringutil.IsNullOrEmpty(fileName)) {
         return result;
      }

      if (Stringutil.IsNullOrEmpty(validFileName)) {
         return result;
      }

      dataMap = FileStore.load(fileName);
      validDataMap = FileStore.load(validFileName);

      // A data file without its valid file is treated as broken: the data is cleared and saved.
      // When both files are missing, empty maps are made and preCheckUuid then wipes and saves
      // them.
      if (validDataMap == null) {
         validDataMap = new HashMap();
         if (dataMap != null) {
            failLoadValidFile();
            dataMap.clear();
            save();
            return result;
         }
      }

      if (dataMap == null) {
         dataMap = new HashMap();
      }
      
      // The initData hook runs after both maps exist and before the stamp checks.
      initData();
      
      // Unstamped data is discarded and both files are rewritten empty.
      if (preCheckUuid()) {
         dataMap.clear();
         validDataMap.clear();
         save();
         return result;
      }
      if (checkFileUuid() == false) {
         save();
         return result;
      }
      // A stamp mismatch between the two files clears both maps; checkValidUuid has already called
      // invalidUuid.
      if (checkValidUuid() == false) {
         dataMap.clear();
         validDataMap.clear();
         save();
         return result;
      }
      
      return true;
   }
   
   /**
    * Returns false when nothing was ever loaded; otherwise it clears both maps in memory and reads
    * the files again.
    */
   public boolean reload() {
      if (dataMap == null) {
         return false;
      }

      dataMap.clear();
      if (validDataMap != null) {
         validDataMap.clear();   
      }
      
      return load();
   }
   
   /**
    * Needs both maps and a file name. It records the session UDID under UUID when known and writes
    * both files. The checkValidUuid that follows updates the stamps only in memory, and they reach
    * disk on the next save.
    */
   @SuppressWarnings("unchecked")
   protected boolean save() {
      boolean result = false;
      
      if (this.dataMap == null) {
         return result;
      }
      if (validDataMap == null) {
         return result;
      }
      
      if (Stringutil.IsNullOrEmpty(_fileName)) {
         return result;
      }
      
      String uuid = SessionManager.getInstance().getValue("UDID");
      if (Stringutil.IsNullOrEmpty(uuid) == false) {
         dataMap.put(UUID, uuid);
      }
      
      FileStore.saveData(dataMap, this._fileName);
      FileStore.saveData(validDataMap, getValidFileName());
      this.checkValidUuid();
      
      return true;
   }
   
   /**
    * A null map is ignored, so the current data stays in place.
    */
   @SuppressWarnings("unchecked")
   public void setData(HashMap data) {
      if (data == null) {
         return;
      }

      dataMap = data;
   }
   
   @SuppressWarnings("unchecked")
   public void setUuidByData(String key, long value) {
      if (dataMap == null) {
         return;
      }
      if (Stringutil.IsNullOrEmpty(key)) {
         return;
      }

      dataMap.put(key, value);
   }
   
   @SuppressWarnings("unchecked")
   public void setUuidByValidData(String key, long value) {
      if (validDataMap == null) {
         return;
      }
      if (Stringutil.IsNullOrEmpty(key)) {
         return;
      }
      
      validDataMap.put(key, value);
   }
   
   @SuppressWarnings("unchecked")
   public void setValidData(HashMap validData) {
      if (validData == null) {
         return;
      }
      
      validDataMap = validData;
   }
}
