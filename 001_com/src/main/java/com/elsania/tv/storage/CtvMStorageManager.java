package com.elsania.tv.storage;

import android.content.Context;
import android.os.storage.StorageVolume;

import com.telteren.android.storage.MStorageManager;
import com.telteren.android.storage.OnISOEvnetListener;

/**
 * Thin wrapper that forwards every call to one shared MStorageManager and returns its result
 * unchanged; the msg strings built in the methods are not used.
 */
public class CtvMStorageManager {
	private final static String TAG = "CtvMStorageManager";

	/**
	 * Adapter that hands the MStar ISO callback on to onCTVISOStateChange. It is an inner,
	 * non-static class, so creating one needs an enclosing CtvMStorageManager instance.
	 */
	public abstract class OnCTVEvnetListener extends OnISOEvnetListener {
		public static final int MOUNTED = 1;
		public static final int UNMOUNTED = 2;

		@Override
		public void onISOStateChange(String ISOFilePath, int iStatus) {
			// Both the path and the status are passed on unchanged.
			onCTVISOStateChange(ISOFilePath, iStatus);
		}

		public abstract void onCTVISOStateChange(String ISOFilePath, int iStatus);

	}

	/**
	 * Static, so all callers share it; it is assigned only inside getInstance, and only when a
	 * non-null Context is given.
	 */
	private static MStorageManager mMStorager = null;
	private static CtvMStorageManager mInstance = null;

	private CtvMStorageManager() {
	}

	/**
	 * Only the Context of the call that creates the instance is used; once mInstance is set, later
	 * calls return it and ignore mContext.
	 */
	public static CtvMStorageManager getInstance(Context mContext) {
		if (mInstance == null) {
			synchronized (CtvMStorageManager.class) {
				if (mContext != null) {
					mMStorager = MStorageManager.getInstance(mContext);
					mInstance = new CtvMStorageManager();
				} else {
					return null;
				}
			}
		}
		return mInstance;
	}

	/**
	 *
	 * @Description: format the volume at the given mount point
	 * @param mountPoint
	 * @return boolean
	 *
	 */
	public boolean formatVolume(String mountPoint) {
		boolean bRet = false;
		// The call's result is returned as it is; the initial false is always overwritten.
		bRet = mMStorager.formatVolume(mountPoint);
		String msg = "formatVolume, mountPoint:" + mountPoint + "bRet:" + bRet;
		return bRet;
	}

	/**
	 *
	 * @Description: get the path of the ISO mount
	 * @param filePath
	 *            the file path of the ISO file
	 * @return the mount path of the ISO file
	 */
	public String getISOFileMountPath(String filePath) {
		String msg = "getISOFileMountPath, filename:" + filePath;

		return mMStorager.getISOFileMountPath(filePath);
	}

	/**
	 *
	 * @return
	 *            the list of the ISO file that have been mounted
	 */
	public String[] getMountedISOFileList() {
		return mMStorager.getMountedISOFileList();
	}

	/**
	 * Gets the label of a storage volume.
	 * 
	 * @param mountPoint
	 *            the mount point of the storage volumn
	 * @return the label
	 */
	public String getVolumeLabel(String mountPoint) {
		String msg = "getVolumeLabel, mountPoint: " + mountPoint;
		return mMStorager.getVolumeLabel(mountPoint);
	}

	/**
	 * get StorageVolume list.
	 *
	 * @return StorageVolume[]
	 */
	public StorageVolume[] getVolumeList() {
		return mMStorager.getVolumeList();
	}

	/**
	 * get the paths of storageVolume mounted
	 *
	 * @return String[]
	 */
	public String[] getVolumePaths() {
		return mMStorager.getVolumePaths();
	}

	/**
	 * get the state of the mount path
	 * 
	 * @param mountPath
	 *            the mount path
	 * @return the state of the mount path
	 */
	public String getVolumeState(String mountPath) {
		String msg = "getVolumeState, mountPoint: " + mountPath;
		return mMStorager.getVolumeState(mountPath);
	}

	/**
	 * Gets the UUID of a storage volume.
	 *
	 * @param mountPoint
	 *            the mount point of the storage volumn
	 * @return the UUID
	 */
	public String getVolumeUUID(String mountPoint) {
		String msg = "getVolumeUUID, mountPoint: " + mountPoint;
		return mMStorager.getVolumeUUID(mountPoint);
	}

	/**
	 * @Description: judge the ISO file has been mounted
	 * @param filePath
	 *            the file path of the ISO file
	 * @return true : if the ISO file has been mounted false : if the ISO file
	 *         has not mounted
	 */
	public boolean isISOFileMounted(String filePath) {
		String msg = "isISOFileMounted, filename:" + filePath;
		return mMStorager.isISOFileMounted(filePath);
	}

	/**
	 *
	 * @Description: mount the ISO file
	 * @param filePath
	 *            the file path of the ISO file
	 * @return true : if mount successfully false : if failed
	 */
	public boolean mountISO(String filePath, OnCTVEvnetListener listener) {
		String msg = "mountISO, filename: " + filePath;
		// The listener is registered with MStorageManager, and its state changes arrive through
		// onCTVISOStateChange. Pass the same object to removeOnISOEvnetListener to detach it.
		return mMStorager.mountISO(filePath, listener);
	}

	/**
	 *
	 * @Description: mount a samba share
	 * @param hostAddress
	 *            samba host ip address e.g.: 192.168.168.100
	 * @param sharePath
	 *            the share path e.g.: share
	 * @param mountPoint
	 *            the mount point e.g.: /mnt/samba_temp_name1
	 * @param userName
	 * @param password
	 * @return true : if mount successfully false : if failed
	 */
	public boolean mountSamba(String hostAddress, String sharePath, String mountPoint, String userName, String password) {
		String msg = "mountSamba, host:" + hostAddress + "shareDirectory:" + sharePath + "mountPoint:" + mountPoint + "userName:" + userName + "password:" + password;
		// The arguments are forwarded in this order: host, share, mount point, user, password.
		return mMStorager.mountSamba(hostAddress, sharePath, mountPoint, userName, password);
	}

	/**
	 * mount target storage volume
	 *
	 * @param mountPath
	 *            the mount path
	 */
	public boolean mountVolume(String mountPath) {
		boolean bRet = false;
		bRet = mMStorager.mountVolume(mountPath);
		String msg = "mountVolume, mountPoint:" + mountPath + "bRet:" + bRet;
		return bRet;

	}

	/**
	 * remove the ISO file Listener
	 * 
	 * @param listener
	 *            Listener what you want remove
	 */
	public void removeOnISOEvnetListener(OnCTVEvnetListener listener) {
		mMStorager.removeOnISOEvnetListener(listener);
	}

	/**
	 *
	 * @param filePath
	 *            the file path of the ISO file
	 * @param force
	 *            whether to force the unmount
	 * @return true : if unmount successfully false : if failed
	 */
	public boolean unmountISO(String filePath, boolean force) {
		String msg = "unmountISO, filename:" + filePath + "force: " + force;
		// force is passed through unchanged; the result comes only from MStorageManager.
		return mMStorager.unmountISO(filePath, force);
	}

	/**
	 * unmount samba
	 * 
	 * @param mountPoint
	 * @param force
	 *            whether to force the unmount
	 * @return true : if unmount successfully false : if failed
	 */
	public boolean unmountSamba(String mountPoint, boolean force) {
		String msg = "unmountSamba, mountPoint:" + mountPoint + "force:" + force;
		return mMStorager.unmountSamba(mountPoint, force);
	}

	/**
	 *
	 * @param mountPoint
	 * @param force
	 *            whether to force the unmount
	 * @param rmEncryption
	 *            whether to remove encryption
	 */
	public void unmountVolume(String mountPoint, boolean force, boolean rmEncryption) {
		String msg = "unmountVolume, mountPoint:" + mountPoint + "force:" + force + "removeEncryption:" + rmEncryption;
		// There is no return value, so this method does not report whether the unmount succeeded.
		mMStorager.unmountVolume(mountPoint, force, rmEncryption);
	}


}
