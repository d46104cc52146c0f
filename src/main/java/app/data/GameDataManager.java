/*
 * Keeps the game's save data and current franchise data in memory, loads them from local files or
 * from a server archive, checks them for damage, writes them back and uploads them. A single
 * instance holds a live pair and a backup pair of data objects, all sharing one lock object, and
 * points the helper singletons at whichever pair was loaded last. A local load runs loadAll, then
 * break-file and UUID checks, then each helper's updateData. Any unrecoverable step falls back to
 * loadDefaults. Saving is refused until markDataLoaded has been called, and a failed UUID check
 * clears that flag again.
 */
package app.data;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcGameModeHelper;
import Helper.mcRecycleHelper;
import Helper.mcTimeHelper;

import Platform.mcPlatformPlayer;

import android.os.Build;

import com.valsaro.restaurantforkakao.PRActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import valsaro.AndroidNetwork.DeviceInfo;
import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonException;
import valsaro.json.JsonUtil2;

import util.DataLoader;
import util.Stringutil;
import util.mcDebug;

/**
 * Registered in the constructor as the listener of the three helper singletons, so a helper
 * calling saveAll triggers a local-only save.
 */
public final class GameDataManager implements mcDataHelper.iDataListener
{
	/**
	 * Class-wide monitor that serializes saveAllData, reloadData, reloadDataFor and loadAll. It is
	 * separate from the per-instance lock below, which is handed to the data objects themselves.
	 */
	private static final Object LOCK = new Object();

	private static GameDataManager   	instance = null;

	/**
	 * Passed to every SaveData and FranchiseData through setLock, loadFrom, createDefault, save
	 * and addFranchise, so all four data objects share it.
	 */
	private Object 			 	   lock = new Object();

	private SaveData           saveData = null;
	private FranchiseData franchiseData = null;
	/**
	 * The backup pair is only filled by reloadDataFor with onBackUp true; loadAll and saveAllData
	 * use only the live pair.
	 */
	private SaveData     backupSaveData = null;
	private FranchiseData backupFranchiseData = null;
	/**
	 * saveAllData returns false while this is false. It is set only through markDataLoaded, and
	 * cleared by clearDataLoaded, a failed checkUuid or an unsupported version.
	 */
	private boolean         dataLoaded = false;
	/**
	 * In the code shown it is only ever assigned by setBreakState, which sets it to false.
	 */
	private boolean         resetDone = false;
	/**
	 * MAX means no pending break. isBreakFile reports SAVE_FILE_UUID once, if the map is valid,
	 * and then resets the state to MAX.
	 */
	private LoadError       breakState = LoadError.MAX;

	/**
	 * Checked before LOCK is taken, so a save requested while another is running returns false at
	 * once instead of waiting. Every return path inside saveAllData resets it.
	 */
	private boolean         saving = false;
	
	/**
	 * The first call builds the instance, and the constructor registers it with the helper
	 * singletons, so this first call has side effects beyond allocation.
	 */
	public static  GameDataManager   getInstance()
	{
		if(instance == null)
		{
			instance = new GameDataManager();
		}

		return instance;
	}

	public boolean  hasResetDone()
	{
		return resetDone;
	}
	
	public void  clearDataLoaded()
	{
		dataLoaded = false;
	}
	
	public boolean  isDataLoaded()
	{
		return dataLoaded;
	}
	
	public void  markDataLoaded()
	{
		dataLoaded = true;
	}
	
	public LoadError getBreakState()
	{
		return breakState;
	}
	
	/**
	 * Zeroes both UUID pairs of the live data. If zero pairs are later read back from files,
	 * loadAll treats them as bad data and loads defaults.
	 */
	public void  setBreakState(LoadError state)
	{
		breakState = state;
		resetDone = false;
		
		if(saveData != null)
		{
			saveData.setSaveUuid(0L);
			saveData.setFileUuid(0L);
		}
		
		if(franchiseData != null)
		{
			franchiseData.setSaveUuid(0L);
			franchiseData.setFileUuid(0L);
		}
	}

	/**
	 * Selects the backup or the live object, so the reload paths can share one body for both
	 * targets.
	 */
	private SaveData pickSaveData(boolean onBackUp)
	{
		return (onBackUp ? this.backupSaveData : this.saveData);
	}
	private FranchiseData pickFranchiseData(boolean onBackUp)
	{
		return (onBackUp ? this.backupFranchiseData : this.franchiseData);
	}

	/**
	 * Only the live objects are given to the helpers here. The helpers are pointed at the backup
	 * objects only when loadSaveBytes or loadFranchiseBytes run with onBackUp set.
	 */
	private GameDataManager()
	{
		this.saveData = new SaveData();
		this.saveData.setLock(this.lock);

		this.franchiseData = new FranchiseData();
		this.franchiseData.setLock(this.lock);
		
		mcCmDataHelper.getInstance().setListener(this);
		mcCmDataHelper.getInstance().setData(this.saveData);
		
		mcFrDataHelper.getInstance().setListener(this);
		mcFrDataHelper.getInstance().setData(this.franchiseData);
		
		mcFrMapHelper.getInstance().setListener(this);
		
		
		this.backupSaveData = new SaveData();
		this.backupSaveData.setLock(this.lock);

		this.backupFranchiseData = new FranchiseData();
		this.backupFranchiseData.setLock(this.lock);
	}


	@Override
	public boolean saveAll()
	{
		return saveAllData(true, false);
	}


	/**
	 * The entry must be a byte array holding UTF-8 JSON text for a map. The method returns null
	 * when the entry is absent or empty, or when parsing or the cast to HashMap fails.
	 */
	public static HashMap  readPlistEntry(HashMap map, String entryID)
	{
		HashMap  decoded = null;
		byte[]  dataBytes = (byte[]) map.get(entryID);
		if (dataBytes != null && dataBytes.length > 0)
		{
			try
			{
				String  jstring = new String(dataBytes, "utf-8");
				decoded = (HashMap) JsonUtil2.parse(jstring);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				decoded = null;
			}
		}

		return decoded;
	}


	/**
	 * The checks run in a fixed order and stop at the first hit: broken save, broken franchise,
	 * map size, then a pending UUID break. For example, a map of width 0 and height 10 returns
	 * true. A pending SAVE_FILE_UUID break is returned only once, because it is reset to MAX at
	 * that point.
	 */
	private boolean isBreakFile()
	{
		mcDebug.Log("IO-Break", "-------- Check break file!");
		
		if(this.saveData != null)
		{
			if(this.saveData.isBroken())
			{
				mcDebug.Error("IO-Break", "isBreakFile : Break Save file!");
				return true;
			}
			
			if(this.franchiseData != null)
			{
				if(this.franchiseData.isBroken())
				{
					mcDebug.Error("IO-Break", "isBreakFile : Break Franchise file!");
					return true;
				}
				
				int  mapWidth = mcFrMapHelper.getInstance().getWidth();
				int  mapHeight = mcFrMapHelper.getInstance().getHeight();

				if ( mapWidth > 0 && mapHeight > 0 )
				{
					mcDebug.Log("IO-Break", "GOOD-GOOD-GOOD!!!!!");
					
					if(this.breakState == LoadError.SAVE_FILE_UUID)
					{
						mcDebug.Error("IO-Break", "isBreakFile : Save file UUID problem!");
						this.breakState = LoadError.MAX;
						return true;
					}
				}
				else
				{
					mcDebug.Error("IO-Break", "isBreakFile : Break Franchise map file!");
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Decrypts the bytes, clears the target and reloads it. If loadFrom fails after the clear, the
	 * target stays cleared and mcCmDataHelper keeps its previous data. Only the live path installs
	 * the recycle data.
	 */
	private boolean loadSaveBytes(byte[] data, boolean onBackUp)
	{
		HashMap  decoded = null;

		try
		{
			decoded = (HashMap) DataLoader.readEncryptedPlist(data, false);
		}
		catch (Exception ex)
		{
			mcDebug.Warning(null, "Load failed save data!");
			decoded = null;
		}
		
		if (decoded == null)
		{
			return false;
		}

		if (onBackUp)
		{
			this.backupSaveData.clear();
			if (!this.backupSaveData.loadFrom(decoded, this.lock))
			{
				return false;
			}
			mcCmDataHelper.getInstance().setData(this.backupSaveData);
		}
		else
		{
			this.saveData.clear();
			if (!this.saveData.loadFrom(decoded, this.lock))
			{
				return false;
			}
			mcCmDataHelper.getInstance().setData(this.saveData);
			
			mcRecycleHelper.install(this.saveData.getRecycleData());
		}

		return true;
	}
	/**
	 * Unlike the save path, this returns true whenever decryption succeeds, even if loadFrom
	 * fails. In that case the map helper is not reloaded, but mcFrDataHelper is still pointed at
	 * the target.
	 */
	private boolean loadFranchiseBytes(byte[] data, boolean onBackUp)
	{
		HashMap  decoded = null;

		try
		{
			decoded = (HashMap) DataLoader.readEncryptedPlist(data, false);
		}
		catch (Exception ex)
		{
			mcDebug.Warning(null, "Load failed franchise data!");
			decoded = null;
		}
		
		if (decoded == null)
		{
			return false;
		}

		if (onBackUp)
		{
			this.backupFranchiseData.clear();
			if (this.backupFranchiseData.loadFrom(decoded, this.lock))
			{
				mcFrMapHelper.getInstance().load(this.backupFranchiseData.getMapData());
			}
			mcFrDataHelper.getInstance().setData(this.backupFranchiseData);
		}
		else
		{
			this.franchiseData.clear();
			if (this.franchiseData.loadFrom(decoded, this.lock))
			{
				mcFrMapHelper.getInstance().load(this.franchiseData.getMapData());
			}
			mcFrDataHelper.getInstance().setData(this.franchiseData);
		}

		return true;
	}


	/**
	 * Each data object holds a pair (saveUuid, fileUuid), and the pairs are compared in the order
	 * of the branches below. The skip flag returns success without touching any UUIDs; the backup
	 * reload uses it.
	 */
	private boolean checkUuid(boolean skipMissingFranchise)
	{
		if (skipMissingFranchise)
		{
			return true;
		}

		long  saveDataUuid = this.saveData.getSaveUuid();
		long  saveFileUuid = this.saveData.getFileUuid();
		long  franDataUuid = this.franchiseData.getSaveUuid();
		long  franFileUuid = this.franchiseData.getFileUuid();
		long  uuidValue = -1;
		long  fileUuid  = -1;
		
		long  nowUuid = mcTimeHelper.getCurrentTime();

		
		// Pick the UUID pair that the save and franchise data agree on.
		if ( saveDataUuid == franDataUuid && saveFileUuid == franFileUuid )
		{
			// Example: save (5,3) and franchise (5,3) are equal pairs. Since 5 >= 3, uuidValue = 5
			// and fileUuid = 5. Save (2,4) with the same franchise pair gives 4 and 4.
			if ( saveDataUuid >= saveFileUuid )
			{
				uuidValue = saveDataUuid;
				fileUuid = franDataUuid;
			}
			else
			{
				uuidValue = saveFileUuid;
				fileUuid = franFileUuid;
			}
		}
		else if ( saveDataUuid == franDataUuid && saveFileUuid != franFileUuid )
		{
			uuidValue = saveDataUuid;
			fileUuid = franDataUuid;
		}
		else if ( saveDataUuid != franDataUuid && saveFileUuid == franFileUuid )
		{
			uuidValue = saveFileUuid;
			fileUuid = franFileUuid;
		}
		else if ( saveDataUuid == franFileUuid )
		{
			uuidValue = saveDataUuid;
			fileUuid = franFileUuid;
		}
		else if ( saveFileUuid == franDataUuid )
		{
			uuidValue = saveFileUuid;
			fileUuid = franDataUuid;
		}
		
		
		// If no branch matched, both values stay at -1 and this test fails. For example, save
		// (5,3) with franchise (7,9) matches no branch. Stored negative UUIDs fail here as well.
		if ( uuidValue >= 0 && fileUuid >= 0 )
		{
			mcDebug.Log("UUID", String.format("Check UUID(Save) : (1)%d-%d, (2)%d-%d", saveDataUuid, franDataUuid, saveFileUuid, franFileUuid));

			// On success, both saveUuid values are stamped with the current time, and each
			// fileUuid records the agreed value.
			this.saveData.setSaveUuid(nowUuid);
			this.franchiseData.setSaveUuid(nowUuid);
			
			this.saveData.setFileUuid(uuidValue);
			this.franchiseData.setFileUuid(fileUuid);
			
			return true;
		}
		
		this.saveData.setSaveUuid(nowUuid);
		this.franchiseData.setSaveUuid(nowUuid);
		
		this.clearDataLoaded(); // 최신 데이터에 대한 보장이 없다면 기존 로컬 데이터를 저장하지 못하도록 한다.
		// setBreakState zeroes all four values, including the time stamp written just above, and
		// the next isBreakFile call reports SAVE_FILE_UUID.
		this.setBreakState(LoadError.SAVE_FILE_UUID);

		mcDebug.Error("UUID", String.format("Check UUID(Save) : (1)%d-%d, (2)%d-%d", saveDataUuid, franDataUuid, saveFileUuid, franFileUuid));
		
		return false;
	}
	
	
	/**
	 * Besides answering, this clears dataLoaded on an unsupported version, so later saveAllData
	 * calls are refused.
	 */
	private boolean    isSupportedVersion()
	{
		if (this.saveData.isUnsupportedVersion())
		{
			// Sounds like the data are defeinitely incompatible, then
			this.dataLoaded = false;
			mcDebug.Error("UNSUPPORT", "Unspported version");
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * The defaults stay in memory even when the closing saveAllData writes nothing, which happens
	 * when dataLoaded is false or the game mode is not local or edit. The callers in loadAll
	 * ignore this result and report true.
	 */
	private boolean  loadDefaults()
	{
		saveData.createDefault("save", this.lock);
		
		boolean  loaded = franchiseData.createDefault(saveData.getCurFranchiseFileName(), lock);
		if (loaded)
		{
			mcFrMapHelper.getInstance().load(franchiseData.getMapData());
		}
		
		mcCmDataHelper.getInstance().updateData();
		mcFrDataHelper.getInstance().updateData();
		mcFrMapHelper.getInstance().updateData();
		mcDebug.Error("DataContLoad", "setDefault");
		
		return saveAllData(true, false);
	}
	
	

	/**
	 * A broken local file always counts as older, so the server copy wins. An "os" value of 0
	 * resets and updates the local OS state and continues to the time check. A nonzero value
	 * returns false if the local OS state is already set.
	 */
	public boolean isLocalOlder(HashMap  purchaseInfo, String usageID)
	{
		if (isBreakFile())
		{
			return true;
		}
		
		
		int osFlag = 0;
		
		if (purchaseInfo.containsKey("os"))
		{
			osFlag = (Integer) purchaseInfo.get("os");
		}
		
		if (osFlag == 0)
		{
			this.saveData.resetOsState();
			this.saveData.updateOsState();
		}
		else if (this.saveData.isOsStateSet())
		{
			return false;
		}
		
		
		HashMap  decoded = readPlistEntry(purchaseInfo, usageID);
		if (decoded == null)
		{
			return false;
		}
		
		// A missing SaveTime counts as 0. Example: local 100 with upload 200 returns true; local
		// 200 with upload 100 returns false.
		long  uploadTime = 0;
		if (decoded.containsKey("SaveTime"))
		{
			uploadTime = ((Number) decoded.get("SaveTime")).longValue();
		}
		
		return this.saveData.getSaveTime() < uploadTime;
	}

	
	/**
	 * The gates run in order: a save already in progress, friend mode, dataLoaded, at least one
	 * flag set, local or edit mode, then isBreakFile. Any one of them ends the call with false.
	 */
	public boolean   saveAllData(boolean saveLocal, boolean uploadServer)
	{
		if (saving)
			return false;
		
		synchronized (LOCK)
		{
			saving = true;
			
			// 예상치 못한 상황이 생기면 저장이 되지 않도록
			if ( mcGameModeHelper.friendMode() )
			{
				saving = false;
				return false;
			}

			if (this.dataLoaded == false)
			{
				saving = false;
				return false;
			}
			
			if (saveLocal || uploadServer)
			{
				if (mcGameModeHelper.localMode() || mcGameModeHelper.editMode())
				{
					if (isBreakFile())
					{
						saving = false;
						return false;
					}
					
					if (saveLocal)
					{
						// Each write is skipped when GameScene or the activity is absent or not in
						// the foreground. The foreground state is checked again before the
						// franchise write, and a skipped write still counts as success.
						boolean  isForeground = (GameScene.instance != null && PRActivity.getInstance() != null && PRActivity.getInstance()._foreGround);
						if ( isForeground && saveData.save("save", this.lock) == false )
						{
							mcDebug.Error("DataContLoad", "this._save.save(mcIOHelper.FN_INTERNAL_SAVE, this._parent) == false");
							this.saving = false;
							return false;
						}
						
						isForeground = (GameScene.instance != null && PRActivity.getInstance() != null && PRActivity.getInstance()._foreGround);
						if ( isForeground )
						{
							// The current map is serialized into the franchise data just before it
							// is written, so the file reflects the live map helper state.
							franchiseData.setMapData( mcFrMapHelper.getInstance().saveMap() );
							
							if ( this.franchiseData.save(saveData.getCurFranchiseFileName(), this.lock) == false )
							{
								mcDebug.Error("DataContLoad", "this._save.save(mcIOHelper.FN_INTERNAL_SAVE, this._parent) == false");
								this.saving = false;
								return false;
							}
						}
						
						// Runs after the writes to restamp the UUIDs in memory. Its result is
						// ignored here, but on a mismatch it clears dataLoaded, which blocks later
						// saves.
						checkUuid( false );
						mcDebug.Log("IO", "======SAVE ALL DATA.");
					}
					
					
					if (uploadServer)
					{
						// Uploading happens only after the local part has passed. The method
						// returns true even when uploadSaveData returns early on its own checks.
						this.uploadSaveData();
					}
					
					this.saving = false;
					return true;
				}
			}
			
			this.saving = false;
			return false;
		}
	}
	
	
	/**
	 * The response is JSON whose "save" entry and per-franchise entries hold encrypted plist
	 * bytes. The current franchise is loaded into the live franchise data; every other franchise
	 * found is decrypted and added with addFranchise.
	 */
	public boolean reloadData(byte[] responseData)
	{
		synchronized(LOCK)
		{
			if (responseData != null && responseData.length > 0)
			{
				mcDebug.Error("reloadData", "1");
				
				HashMap  decoded;
				
				try {
					decoded = (HashMap) JsonUtil2.parse(new String(responseData, "utf-8"));
				}
				catch (UnsupportedEncodingException ex)
				{
					ex.printStackTrace();
					return false;
				}
				catch(JsonException ex)
				{
					ex.printStackTrace();
					return false;
				}
				
				mcDebug.Error("reloadData", "2");
				
				byte[]  saveBytes = (byte[]) decoded.get("save");
				if (loadSaveBytes(saveBytes, false))
				{
					mcDebug.Error("reloadData", "3");
					
					HashMap map = (HashMap) pickSaveData(false).getFranchises();
					Set mapKeys = map.keySet();
					Iterator it = mapKeys.iterator();
					
					while(it.hasNext())
					{
						Object key = it.next();
						HashMap franchiseInfo = (HashMap) map.get((String)key);
						
						if (franchiseInfo == null)
						{
							continue;
						}
						
						// The lookup key in the archive is the franchise's "Name", or the map key
						// when the name is null or empty.
						String  franchiseName = (String) franchiseInfo.get("Name");
						if (Stringutil.IsNullOrEmpty(franchiseName))
						{
							franchiseName = (String)key;
						}
						
						byte[] mapBytes = (byte[]) decoded.get(franchiseName);
						
						if (mapBytes == null)
						{
							continue;
						}
						
						// The comparison ignores case, so "Shop" in the archive still matches a
						// current franchise file name of "shop".
						if (franchiseName.equalsIgnoreCase(pickSaveData(false).getCurFranchiseFileName()))
						{
							loadFranchiseBytes(mapBytes, false);
						}
						else
						{
							HashMap franchiseData = null;
							
							try {
								franchiseData = (HashMap) DataLoader.readEncryptedPlist(mapBytes, false);
							}
							catch (Exception ex)
							{
								mcDebug.Warning(null, "Load failed franchise data!");
								franchiseData = null;
							}
							
							if (franchiseData != null)
							{
								pickFranchiseData(false).addFranchise(franchiseName, franchiseData, lock);
							}
						}
					}
					
					mcDebug.Error("reloadData", "4");
					
					// Runs after all franchises are loaded, because it compares the save data's
					// UUID pair with the franchise data's pair.
					if (checkUuid(false) == false)
					{
						return false;
					}
					
					mcDebug.Error("reloadData", "5");
					
					mcCmDataHelper.getInstance().updateData();
					mcFrDataHelper.getInstance().updateData();
					mcFrMapHelper.getInstance().updateData();
					
					mcDebug.Log(null, "Re-Load data!");
					
					if (isSupportedVersion())
					{
						return true;
					}
				}
				else
				{
					mcDebug.Warning(null, "Load failed save data!");
				}
			}
			
			return false;
		}
	}

	/**
	 * Reloads the save and franchise data from a server archive, into the backup set when onBackUp is true.
	 */
	public boolean reloadDataFor(byte[] responseData, boolean onBackUp)
	{
		// Unlike reloadData, a backup load points the helpers at the backup objects and leaves
		// them there, so the updateData calls below refresh the helpers with backup data.
		synchronized(LOCK)
		{
			if (responseData != null && responseData.length > 0)
			{
				mcDebug.Error("reloadData", "1");
				
				HashMap  decoded;
				
				try {
					decoded = (HashMap) JsonUtil2.parse(new String(responseData, "utf-8"));
				}
				catch (UnsupportedEncodingException ex)
				{
					ex.printStackTrace();
					return false;
				}
				catch(JsonException ex)
				{
					ex.printStackTrace();
					return false;
				}
				
				mcDebug.Error("reloadData", "2");
				
				byte[]  saveBytes = (byte[]) decoded.get("save");
				if (loadSaveBytes(saveBytes, onBackUp))
				{
					mcDebug.Error("reloadData", "3");
					
					HashMap map = (HashMap) pickSaveData(onBackUp).getFranchises();
					Set mapKeys = map.keySet();
					Iterator it = mapKeys.iterator();
					// With onBackUp set, the loop stops after the current franchise, and other
					// franchises are never added.
					found:
					while(it.hasNext())
					{
						Object key = it.next();
						HashMap franchiseInfo = (HashMap) map.get((String)key);
						
						if (franchiseInfo == null)
						{
							continue;
						}
						
						String  franchiseName = (String) franchiseInfo.get("Name");
						if (Stringutil.IsNullOrEmpty(franchiseName))
						{
							franchiseName = (String)key;
						}
						
						byte[] mapBytes = (byte[]) decoded.get(franchiseName);
						
						if (mapBytes == null)
						{
							continue;
						}
						
						if (franchiseName.equalsIgnoreCase(pickSaveData(onBackUp).getCurFranchiseFileName()))
						{
							loadFranchiseBytes(mapBytes, onBackUp);

							if (onBackUp)
							{
								break found;
							}
						}
						else
						{
							if (!onBackUp)
							{
								HashMap franchiseData = null;

								try {
									franchiseData = (HashMap) DataLoader.readEncryptedPlist(mapBytes, false);
								}
								catch (Exception ex)
								{
									mcDebug.Warning(null, "Load failed franchise data!");
									franchiseData = null;
								}

								if (franchiseData != null)
								{
									pickFranchiseData(onBackUp).addFranchise(franchiseName, franchiseData, lock);
								}
							}
						}
					}
					
					mcDebug.Error("reloadData", "4");
					
					// For a backup load the UUID check is skipped, so the backup pair keeps its
					// stored UUIDs and no break state is set.
					if (checkUuid(onBackUp) == false)
					{
						return false;
					}
					
					mcDebug.Error("reloadData", "5");
					
					mcCmDataHelper.getInstance().updateData();
					mcFrDataHelper.getInstance().updateData();
					mcFrMapHelper.getInstance().updateData();
					
					mcDebug.Log(null, "Re-Load data!");
					
					// The version check is skipped for backups, so a backup load never clears
					// dataLoaded.
					if (onBackUp || isSupportedVersion())
					{
						return true;
					}
				}
				else
				{
					mcDebug.Warning(null, "Load failed save data!");
				}
			}
			
			return false;
		}
	}
	
	/**
	 * Archive layout: "save" plus one entry per franchise file found, keyed by the franchise
	 * name. Returns null when there is no save file or no franchise file loads. The save must
	 * contain a "Franchise" map.
	 */
	private static byte[]  buildBackupArchive() throws UnsupportedEncodingException
	{
		// Reads the files directly through FileStore instead of the in-memory objects, so the
		// archive holds what was last written to disk.
		HashMap backupMap = new HashMap();
		
		HashMap<String, Object> save = FileStore.load("save");
		if (save != null)
		{
			backupMap.put("save", DataLoader.creatBackData(save));
			
			boolean  made = false;
			HashMap franchise = (HashMap) save.get("Franchise");
			Set franchiseKeys = franchise.keySet();
			Iterator it = franchiseKeys.iterator();
			while( it.hasNext())
			{
				Object key = it.next();
				HashMap franchiseInfo = (HashMap) franchise.get((String)key);
				
				if (franchiseInfo == null)
				{
					continue;
				}
				
				String  franchiseName = (String)key;
				// Unlike the reload path, a "Name" that is present but empty is used as-is here,
				// so the key and file name would be an empty string.
				if (franchiseInfo.containsKey("Name"))
				{
					franchiseName = (String) franchiseInfo.get("Name");
				}
				
				HashMap<String, Object> map = FileStore.load(franchiseName);
				if (map != null)
				{
					backupMap.put(franchiseName, DataLoader.creatBackData(map));
					made = true;
				}
			}
			
			// Returns null when no franchise file loaded, even if the save file did.
			return (made ? JsonUtil2.serialize(backupMap) : null);
		}
		
		return null;
	}
	
	public void flushLocalSave()
	{
		if ( this.saveData == null )
			return;
		
		// Flushes only when data is loaded and the game is in local mode.
		if (this.dataLoaded && mcGameModeHelper.localMode())
		{
			saveData.flush();
		}
	}
	
	public boolean saveSave()
	{
		return saveAllData(true, false);
	}
	
	/**
	 * Both live objects are cleared first, so any failure path leaves them empty or holding
	 * defaults. Each file is tried as-is and then with an "_" suffix before falling back to
	 * defaults.
	 */
	public boolean loadAll()
	{
		synchronized(LOCK)
		{
			this.saveData.clear();
			this.franchiseData.clear();
			
			File save = FileStore.getFile("save");
			if (save != null && save.exists())
			{
				HashMap decoded = FileStore.load("save", save);
				if (this.saveData.loadFrom(decoded, this.lock) == false)
				{
					mcDebug.Error("DataContLoad", "mcIOHelper.LoadInternal(mcIOHelper.FN_INTERNAL_SAVE, save) = false");
					
					decoded = FileStore.load("save_", save);
					if (this.saveData.loadFrom(decoded, this.lock) == false)
					{
						mcDebug.Error("DataContLoad", "mcIOHelper.LoadInternal(mcIOHelper.FN_INTERNAL_SAVE, save_) = false");
						// Every defaults fallback returns true. Only a UUID mismatch or an
						// unsupported version returns false, and in that case the loaded data
						// stays in memory.
						loadDefaults();
						return true;
					}
				}
				
				mcDebug.Error("DataContLoad", "111");
				mcCmDataHelper.getInstance().setData(this.saveData);
				
				decoded = FileStore.load(this.saveData.getCurFranchiseFileName());
				if (this.franchiseData.loadFrom(decoded, this.lock) == false)
				{
					mcDebug.Error("DataContLoad", "mcIOHelper.LoadInternal(this._save.getCurFranchiseFileName()) = false");
					
					decoded = FileStore.load(this.saveData.getCurFranchiseFileName() + "_");
					if (this.franchiseData.loadFrom(decoded, this.lock) == false)
					{
						mcDebug.Error("DataContLoad", "mcIOHelper.LoadInternal(this._save.getCurFranchiseFileName()_) = false");
						loadDefaults();
						return true;
					}
					
					mcFrMapHelper.getInstance().load(this.franchiseData.getMapData());
				}
				else
				{
					mcFrMapHelper.getInstance().load(this.franchiseData.getMapData());
				}
				
				mcDebug.Error("DataContLoad", "222");
				mcFrDataHelper.getInstance().setData(this.franchiseData);
				
				if (isBreakFile())
				{
					mcDebug.Error("DataContLoad", "isBreakFile");
					loadDefaults();
					return true;
				}
				else
				{
					long save_saveUuid = this.saveData.getSaveUuid();
					long save_fileUuid = this.saveData.getFileUuid();
					
					long fran_saveUuid = this.franchiseData.getSaveUuid();
					long fran_fileUuid = this.franchiseData.getFileUuid();
					
					// A pair of two zeros, as written by setBreakState, marks the data as bad. For
					// example, save (0,0) sends the load to defaults even if the franchise pair is
					// valid.
					boolean hasBug = (save_saveUuid == 0 && save_fileUuid == 0) || (fran_saveUuid == 0 && fran_fileUuid == 0);

					if (hasBug)
					{
						mcDebug.Error("DataContLoad", "preCheckUuid");
						loadDefaults();
						return true;
					}
					else
					{
						mcDebug.Error("DataContLoad", "333");
						
						if (checkUuid(false))
						{
							mcDebug.Error("DataContLoad", "444");
							
							mcCmDataHelper.getInstance().updateData();
							
							mcDebug.Error("DataContLoad", "777");
							mcFrDataHelper.getInstance().updateData();
							
							mcDebug.Error("DataContLoad", "888");
							mcFrMapHelper.getInstance().updateData();
							
							mcDebug.Error("DataContLoad", "999");
							if (isSupportedVersion())
							{
								mcDebug.Error("DataContLoad", "555");
								
								// Listeners are told only after every check has passed.
								LoadNotifier.notifyLoaded(this.saveData.getLoadInfo());
								this.saveData.getFranchises();
								
								return true;
							}
						}
					}
				}
			}
			else
			{
				loadDefaults();
				return true;
			}
			
			return false;
		}
	}

	
	
	/**
	 * Sends two POST requests: the player profile and record to the update-user path, then the
	 * file archive to the update-game path. An IOException while building the profile is caught on
	 * its own, so the archive is still sent.
	 */
	public void  uploadSaveData()
	{
		if(!SessionManager.getInstance().validate() || !mcGameModeHelper.localMode() || isBreakFile())
		{
			return;
		}
		
		try
		{
			byte[] archive = buildBackupArchive();
			if (archive == null)
			{
				mcDebug.Warning(null, "Fail server upload data!");
				return;
			}

			ServerApi userApi = new ServerApi(null);


				try
				{
					HashMap  userInfo = new HashMap();

					userInfo.put("game", GameInfo.getInstance().getGame());
					userInfo.put("game_auth", GameInfo.getInstance().getGameAuth());
					userInfo.put("udid", ServerApi.getUdid());
					userInfo.put("name", mcPlatformPlayer.getInstance().getName());
					
					// A user flagged by isSuperBlackUser is ranked 0 instead of by star level.
					int  starLevel = 0;
					if (mcCmDataHelper.getInstance().isSuperBlackUser() == false)
					{
						starLevel = mcCmDataHelper.star();
					}
					userInfo.put("rank_index", starLevel);


					GameDataManager  manager = getInstance();
					HashMap  recordInfo = new HashMap();
					recordInfo.put("Level", manager.saveData.getLevel());
					recordInfo.put("Gold", manager.saveData.getGold());
					recordInfo.put("Gem", manager.saveData.getGem());
					recordInfo.put("Love", manager.saveData.getLove());
					recordInfo.put("Star", manager.saveData.getStar());
					recordInfo.put("SellStar", manager.saveData.getSellStar());
					recordInfo.put("DecoStar", manager.saveData.getDecoStar());
					recordInfo.put("Exp", manager.saveData.getExp());
					recordInfo.put("SaveTime", manager.saveData.getSaveTime());

					String  imageUrl = mcPlatformPlayer.getInstance().getImageUrl();
					if (!Stringutil.IsNullOrEmpty(imageUrl))
					{
						recordInfo.put("ImgUrl", imageUrl);
					}

					recordInfo.put("ChefName", mcPlatformPlayer.getInstance().getName());
					userInfo.put("data", JsonUtil2.serialize(recordInfo));

					userInfo.put("country_code", ServerApi.getCountryCode());

					String version = PRActivity.getVersionName();
					// The profile request is sent only when the version name is longer than two
					// characters; otherwise only the archive goes up.
					if(version != "" && version.length() > 2)
					{
						userInfo.put("version", version);
						mcDebug.Log("PUCCA", "Upload version name : " + version);

						userInfo.put("preferred_lang", Locale.getDefault().getLanguage());
						userInfo.put("device", "ANDROID(" + Build.MODEL + ")");
						userInfo.put("os", DeviceInfo.OS_TYPE);

						// 현재 유저 데이터 전송.

						HttpRequest request = new HttpRequest( userApi.getCallback(), "POST" );

						request.addParam("uploaded", JsonUtil2.serialize(userInfo));
						request.execute(new String[]{ServerApi.buildServerUrl(ServerPaths.getUpdateUser())});
					}
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}

			ServerApi api = new ServerApi(null);
			String udid = ServerApi.getUdid();
			
			HashMap  postValue = new HashMap();
			postValue.put("game", GameInfo.getInstance().getGame());
			postValue.put("game_auth", GameInfo.getInstance().getGameAuth());
			postValue.put("udid", udid);
			postValue.put("data", archive);
			
			HttpRequest request = new HttpRequest(api.getCallback(), "POST");
			try {
				request.addParam("uploaded", JsonUtil2.serialize(postValue));
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			request.execute(new String[]{ ServerApi.buildServerUrl(ServerPaths.updateGame()) });
			
			mcDebug.Log(null, "======UPLOAD ALL DATA.");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Applies the same gating and archive as uploadSaveData. It sends no profile, adds
	 * data_version from mcCmDataHelper.exp() and posts to the auto-backup path.
	 */
	public void uploadDataVersion()
	{
		if(!SessionManager.getInstance().validate() || !mcGameModeHelper.localMode() || isBreakFile())
		{
			return;
		}

		try
		{
			byte[] archive = buildBackupArchive();
			if (archive == null)
			{
				mcDebug.Warning(null, "Fail server upload data!");
				return;
			}

			ServerApi api = new ServerApi(null);
			Integer dataVersion = mcCmDataHelper.exp();
			String udid = ServerApi.getUdid();

			HashMap  postValue = new HashMap();
			postValue.put("game", GameInfo.getInstance().getGame());
			postValue.put("game_auth", GameInfo.getInstance().getGameAuth());
			postValue.put("udid", udid);

			postValue.put("data_version", dataVersion);
			postValue.put("overwrite", 1);  // 기존 정보 강제 업데이트
			postValue.put("data", archive);

			HttpRequest request = new HttpRequest(api.getCallback(), "POST");
			try {
				request.addParam("uploaded", JsonUtil2.serialize(postValue));

			} catch (IOException e) {
				e.printStackTrace();
			}

			request.execute(new String[]{ ServerApi.buildServerUrl(ServerPaths.getAutoBackupUpload()) });
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

}
