/*
 * Wraps a platform TvCiManager in a lazily created singleton and forwards CI card, MMI menu, list
 * and enquiry, operator profile and credential calls to it one for one. The TvCiManager is
 * obtained once by the constructor and held in a static field that every forwarding method reads,
 * so callers must go through getInstance first. Four nested abstract listener classes implement
 * the platform listener interfaces and route each platform callback to a CTV-named abstract
 * method. Where a platform callback passes a CiManager, it is dropped, so callers subclass these
 * adapters and hand them to the matching register and unregister pair. As an IEventClient.Stub it
 * also receives Message events through onEvent and passes them to the same TvCiManager.
 */
package com.elsania.tv;

import android.os.Message;

import com.elsania.tv.dtv.vo.CtvEnumCardState;
import com.elsania.tv.dtv.vo.CtvEnumMmiType;
import com.telteren.android.tv.IEventClient;
import com.telteren.android.tv.TvCiManager;
import com.telteren.android.tvapi.dtv.common.CiManager;

public class CtvCiManager extends IEventClient.Stub {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that reads a
     * non-null reference also sees the fully constructed object.
     */
    private static volatile CtvCiManager mInstance = null;
    /**
     * Static and shared by the single instance; it is set on the first constructor run, and the
     * null check there keeps that first manager if construction ever runs again.
     */
    private static TvCiManager _mTvCiMgr = null;
    private static final String TAG = "CtvCiManager";

    /**
     * Private, so getInstance is the only way to obtain an instance from outside this class.
     */
    private CtvCiManager() {
        if (_mTvCiMgr == null) {
            _mTvCiMgr = TvCiManager.getInstance();

        }
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check under the
     * class lock makes sure two threads that both passed the outer check create only one instance.
     */
    public static CtvCiManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvCiManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvCiManager();
                }
            }
        }
        return mInstance;
    }

    public final static int CI_ASYNC_CMD_SWITCH_ROUTE = 1;

    public final static int CI_ASYNC_CMD_SWITCH_CI_SLOT = 2;

    public final static int CIMMI_NONE = 0;

    public final static int CIMMI_MENU = 1;

    public final static int CIMMI_LIST = 2;

    public final static int CIMMI_ENQ = 3;

    public final static int CIMMI_TEXT = 4;

    public final static int CI_NOTIFY_CU_IS_PROGRESS = 0;

    public final static int CI_NOTIFY_OP_IS_TUNING = 1;

    /**
     * UI event codes; DATA_READY is 0 and CLOSEMMI is 1, so the numbers do not follow the order in
     * which they are declared.
     */
    public final static int TVCI_UI_CLOSEMMI = 1;

    public final static int TVCI_UI_DATA_READY = 0;

    public final static int TVCI_UI_CARD_INSERTED = 2;

    public final static int TVCI_UI_CARD_REMOVED = 3;

    public final static int TVCI_UI_AUTOTEST_MESSAGE_SHOWN = 4;

    public final static int TVCI_STATUS_CHANGE_TUNER_OCCUPIED = 5;

    public final static int TVCI_ASYNC_COMMAND_NOTIFY   = 6;

    /** Define value of CI CARD State.   */
    public final static int CARD_STATE_NO      = 0;
    /**
     * CARD_STATE_MAX equals the number of states declared above it, so a valid state s satisfies 0
     * <= s < CARD_STATE_MAX, for example READY = 2.
     */
    public final static int CARD_STATE_INITIALIZING    = 1;
    public final static int CARD_STATE_READY           = 2;
    public final static int CARD_STATE_RESET           = 3;
    public final static int CARD_STATE_MAX             = 4;

    /**
     * A non-static inner class, so a subclass instance needs an enclosing CtvCiManager, e.g.
     * getInstance().new OnCTVUiEventListener() { ... }; the same holds for the other nested
     * classes here.
     */
    public abstract class OnCTVUiEventListener implements TvCiManager.OnUiEventListener {
        @Override
        public boolean onUiEvent(int cmd) {
            return onCTVUiEvent(cmd);
        }

        public abstract boolean onCTVUiEvent(int cmd);
    }

    /**
     * Adapts the platform CI event listener by dropping the CiManager argument from each of the
     * five callbacks and passing only mmi to the CTV-named method.
     */
    public abstract class OnCTVCiEventListener implements CiManager.OnCiEventListener {
        @Override
        public boolean onUiDataReady(CiManager ciMgr, int mmi) {
            return onCTVUiDataReady(mmi);
        };

        @Override
        public boolean onUiCloseMmi(CiManager ciMgr, int mmi) {
            return onCTVUiCloseMmi(mmi);
        };

        @Override
        public boolean onUiCardInserted(CiManager ciMgr, int mmi) {
            return onCTVUiCardInserted(mmi);
        };

        @Override
        public boolean onUiCardRemoved(CiManager ciMgr, int mmi) {
            return onCTVUiCardRemoved(mmi);
        };

        @Override
        public boolean onUiAutotestMessageShown(CiManager ciMgr, int mmi) {
            return onCTVUiAutotestMessageShown(mmi);
        };
        /**
         * New listener to replace OnCiEventListener
         * */
        public abstract boolean onCTVUiDataReady(int mmi);

        public abstract boolean onCTVUiCloseMmi(int mmi);

        public abstract boolean onCTVUiCardInserted(int mmi);

        public abstract boolean onCTVUiCardRemoved(int mmi);

        public abstract boolean onCTVUiAutotestMessageShown(int mmi);
    }

    /**
     * Passes cmd, p1 and p2 through unchanged to the abstract CTV method and returns its result.
     */
    public abstract class OnCTVCiAsyncCmdNotifyListener implements TvCiManager.OnCiAsyncCmdNotifyListener {
        @Override
        public boolean onCiCmdNotify(int cmd, int p1, int p2) {
            return onCTVCiCmdNotify(cmd, p1, p2);
        }

        public abstract boolean onCTVCiCmdNotify(int cmd, int p1, int p2);
    }

    /**
     * Same pass-through pattern for status changes, keeping all three int arguments in order.
     */
    public abstract class OnCTVCiStatusChangeEventListener implements TvCiManager.OnCiStatusChangeEventListener {
        /*
         * iMsgType: user-defined message type
         * iMsg:     user-defined message
         * iExtMsg:  user-defined extra message
         */
        @Override
        public boolean onCiStatusChanged(int iMsgType, int iMsg, int iExtMsg) {
            return onCTVCiStatusChanged(iMsgType, iMsg, iExtMsg);
        }

        public abstract boolean onCTVCiStatusChanged(int iMsgType, int iMsg, int iExtMsg);
    }

    /**
     * A plain holder for the two int dates; the fields are public and can be changed by the
     * receiver without touching the platform object.
     */
    public class CtvCredentialValidDateRange {
        public CtvCredentialValidDateRange(int validFromDate, int validToDate) {
            this.validFromDate = validFromDate;
            this.validToDate = validToDate;
        }
        public int validFromDate;
        public int validToDate;
    }

    /**
     * Registration of UI event listeners runs under the class lock, the same monitor used in
     * getInstance; the other register and unregister pairs below call the platform without taking
     * it.
     */
    public boolean registerOnUiEventListener(CtvCiManager.OnCTVUiEventListener listener) {
        synchronized (CtvCiManager.class) {
            return _mTvCiMgr.registerOnUiEventListener(listener);
        }
    }
    public boolean unregisterOnUiEventListener(CtvCiManager.OnCTVUiEventListener listener) {
        synchronized (CtvCiManager.class) {
            return _mTvCiMgr.unregisterOnUiEventListener(listener);
        }
    }
    /**
     * Works with the platform directly because OnCTVCiEventListener itself implements
     * CiManager.OnCiEventListener.
     */
    @Deprecated
    public boolean registerOnCiEventListener(CtvCiManager.OnCTVCiEventListener listener) {
        return _mTvCiMgr.registerOnCiEventListener(listener);
    }
    @Deprecated
    public boolean unregisterOnCiEventListener(CtvCiManager.OnCTVCiEventListener listener) {
        return _mTvCiMgr.unregisterOnCiEventListener(listener);
    }

    public boolean registerOnCiAsyncCmdNotifyListener(CtvCiManager.OnCTVCiAsyncCmdNotifyListener listener) {
        return _mTvCiMgr.registerOnCiAsyncCmdNotifyListener(listener);
    }
    public boolean unregisterOnCiAsyncCmdNotifyListener(CtvCiManager.OnCTVCiAsyncCmdNotifyListener listener) {
        return _mTvCiMgr.unregisterOnCiAsyncCmdNotifyListener(listener);
    }

    public boolean registerOnCiStatusChangeEventListener(CtvCiManager.OnCTVCiStatusChangeEventListener listener) {
        return _mTvCiMgr.registerOnCiStatusChangeEventListener(listener);
    }
    public boolean unregisterOnCiStatusChangeEventListener(CtvCiManager.OnCTVCiStatusChangeEventListener listener) {
        return _mTvCiMgr.unregisterOnCiStatusChangeEventListener(listener);
    }

    public int getCurrentOpCicamId() {
        return _mTvCiMgr.getCurrentOpCicamId();
    }

    public boolean isOpMode() {
        return _mTvCiMgr.isOpMode();
    }

    public boolean updateOpCurrentServiceTripleId() {
        return _mTvCiMgr.updateOpCurrentServiceTripleId();
    }

    /**
     * The flag is forwarded as given and the answer comes from the platform manager.
     */
    public boolean isCiOccupiedTuner(boolean bPostMessageBox) {
        String msg;
        msg = "isCiOccupiedTuner,bPostMessageBox = " + bPostMessageBox;
        return _mTvCiMgr.isCiOccupiedTuner(bPostMessageBox);
    }

    public void setDebugMode(boolean bEnable) {
        String msg;
        msg = "setDebugMode, mode" + bEnable;
        _mTvCiMgr.setDebugMode(bEnable);
    }

    public void enablePerformanceMonitor(boolean bEnable) {
        String msg;
        msg = "enablePerformanceMonitor, bEnable = " + bEnable;
        _mTvCiMgr.enablePerformanceMonitor(bEnable);
    }

    public int getCiCamPinCode() {
        return _mTvCiMgr.getCiCamPinCode();
    }

    public void setCiCamPinCode(int nCamPinCode) {
        _mTvCiMgr.setCiCamPinCode(nCamPinCode);
    }

    /**
     * Event entry point of the client interface; each Message is handed to TvCiManager, whose
     * boolean is returned as is.
     */
    @Override
    public boolean onEvent(Message msg) {
        return _mTvCiMgr.onEvent(msg);
    }

    /**
     * The chosen item index is passed as a short and forwarded unchanged.
     */
    public void answerMenu(short opItemNo) {
        String msg;
        msg = "answerMenu, index = " + opItemNo;
        _mTvCiMgr.answerMenu(opItemNo);
    }

    public void enterMenu() {
        _mTvCiMgr.enterMenu();
    }

    public void backMenu() {
        _mTvCiMgr.backMenu();
    }

    public void close() {
        _mTvCiMgr.close();
    }

    /**
     * Each menu getter forwards with no caching in this class, so the value reflects the platform
     * manager at the moment of the call.
     */
    public int getMenuBottomLength() {
        return _mTvCiMgr.getMenuBottomLength();
    }

    public String getMenuBottomString() {
        return _mTvCiMgr.getMenuBottomString();
    }

    public short getMenuChoiceNumber() {
        return _mTvCiMgr.getMenuChoiceNumber();
    }

    public int getMenuSubtitleLength() {
        return _mTvCiMgr.getMenuSubtitleLength();
    }

    public String getMenuSubtitleString() {
        return _mTvCiMgr.getMenuSubtitleString();
    }

    public int getMenuTitleLength() {
        return _mTvCiMgr.getMenuTitleLength();
    }

    public String getMenuTitleString() {
        return _mTvCiMgr.getMenuTitleString();
    }

    /**
     * The index goes to the platform without a range check here, so how out-of-range values are
     * handled is decided there.
     */
    public String getMenuSelectionString(int index) {
        String msg;
        msg = "getMenuSelectionString, index = " + index;
        return _mTvCiMgr.getMenuSelectionString(index);
    }

    public String getMenuString() {
        return _mTvCiMgr.getMenuString();
    }

    /**
     * The password string is forwarded as given; the boolean result comes from the platform.
     */
    public boolean answerEnq(String password) {
        String str;
        str = "answerEnq, password = " + password;
        return _mTvCiMgr.answerEnq(password);
    }

    public boolean backEnq() {
        return _mTvCiMgr.backEnq();
    }

    public short getEnqAnsLength() {
        return _mTvCiMgr.getEnqAnsLength();
    }

    public short getEnqBlindAnswer() {
        return _mTvCiMgr.getEnqBlindAnswer();
    }

    public short getEnqLength() {
        return _mTvCiMgr.getEnqLength();
    }

    public String getEnqString() {
        return _mTvCiMgr.getEnqString();
    }

    public int getListBottomLength() {
        return _mTvCiMgr.getListBottomLength();
    }

    public String getListBottomString() {
        return _mTvCiMgr.getListBottomString();
    }

    public short getListChoiceNumber() {
        return _mTvCiMgr.getListChoiceNumber();
    }

    public int getListSubtitleLength() {
        return _mTvCiMgr.getListSubtitleLength();
    }

    public String getListSubtitleString() {
        return _mTvCiMgr.getListSubtitleString();
    }

    public int getListTitleLength() {
        return _mTvCiMgr.getListTitleLength();
    }

    public String getListTitleString() {
        return _mTvCiMgr.getListTitleString();
    }

    /**
     * As with the menu variant, the index is forwarded without a bounds check in this class.
     */
    public String getListSelectionString(int index) {
        String msg;
        msg = "getListSelectionString, index = " + index;
        return _mTvCiMgr.getListSelectionString(index);
    }

    public void ciClearOPSearchSuspended() {
        _mTvCiMgr.ciClearOPSearchSuspended();
    }

    public boolean sendCiOpSearchCancel() {
        return _mTvCiMgr.sendCiOpSearchCancel();
    }

    /**
     * bCache is forwarded unchanged to the platform search start.
     */
    public boolean sendCiOpSearchStart(boolean bCache) {
        return _mTvCiMgr.sendCiOpSearchStart(bCache);
    }

    public boolean isInCuProgress() {
        return _mTvCiMgr.isInCuProgress();
    }

    public boolean isOpTuning() {
        return _mTvCiMgr.isOpTuning();
    }

    /**
     * The CICAM id is passed as a Java int, which is signed, and forwarded unchanged.
     */
    public boolean deleteOpCacheByCicamId(int u32CicamId) {
        String msg;
        msg = "deleteOpCacheByCicamId, u32CicamId = " + u32CicamId;
        return _mTvCiMgr.deleteOpCacheByCicamId(u32CicamId);
    }

    public boolean deleteOpCacheByIndex(short index) {
        return _mTvCiMgr.deleteOpCacheByIndex(index);
    }

    public short getOpCacheCount() {
        return _mTvCiMgr.getOpCacheCount();
    }

    public short getOpIso639LangCodeByCicamId(int u32CicamId) {
        String msg;
        msg = "getOpIso639LangCodeByCicamId, u32CicamId = " + u32CicamId;
        return _mTvCiMgr.getOpIso639LangCodeByCicamId(u32CicamId);
    }

    public String getOpProfileNameByIndex(short index) {
        return _mTvCiMgr.getOpProfileNameByIndex(index);
    }

    public short getCurrentOpIndexByCicamId(int u32CicamId) {
        String msg;
        msg = "getCurrentOpIndexByCicamId, u32CicamId = " + u32CicamId;
        return _mTvCiMgr.getCurrentOpIndexByCicamId(u32CicamId);
    }

    public short getOpDtvSysTypeByIndex(short index) {
        return _mTvCiMgr.getOpDtvSysTypeByIndex(index);
    }

    public boolean isDataExisted() {
        return _mTvCiMgr.isDataExisted();
    }

    public void enterCiOperatorProfile(short index) {
        _mTvCiMgr.enterCiOperatorProfile(index);
    }

    public void exitCiOperatorProfile() {
        _mTvCiMgr.exitCiOperatorProfile();
    }

    /**
     * Returns the card state as an int, unlike the deprecated getCardState, which returns a
     * CtvEnumCardState.
     */
    public int getCiCardState() {
        return _mTvCiMgr.getCiCardState();
    }

    /**
     * The flag is forwarded unchanged; the boolean result comes from the platform.
     */
    public boolean resetOPCacheDB(boolean bDisableChannel) {
        String msg;
        msg = "deleteOpCacheByCicamId, bDisableChannel = " + bDisableChannel;
        return _mTvCiMgr.resetOPCacheDB(bDisableChannel);
    }

    public boolean isCiMenuOn() {
        return _mTvCiMgr.isCiMenuOn();
    }

    /**
     * The credential mode is a short forwarded unchanged to the platform check.
     */
    public boolean isCiCredentialModeValid(short u16CredentialMode) {
        String msg;
        msg = "isCiCredentialModeValid, credentialMode = " + u16CredentialMode;
        return _mTvCiMgr.isCiCredentialModeValid(u16CredentialMode);
    }

    public void setCiCredentialMode(short u16CredentialMode) {
        String msg;
        msg = "setCiCredentialMode, credentialMode = " + u16CredentialMode;
        _mTvCiMgr.setCiCredentialMode(u16CredentialMode);
    }

    /**
     * Copies both ints into a new holder, so later changes to the returned object do not reach the
     * platform value; a null result from the platform would throw NullPointerException on the
     * field read.
     */
    public CtvCredentialValidDateRange getCiCredentialValidRange() {
        CiManager.CredentialValidDateRange  mydata= _mTvCiMgr.getCiCredentialValidRange();
        return new CtvCredentialValidDateRange(mydata.validFromDate, mydata.validToDate);
    }

    /**
     * Maps by position: a platform state with ordinal 2 becomes CtvEnumCardState.values()[2]. This
     * relies on both enums listing their constants in the same order, and throws
     * ArrayIndexOutOfBoundsException if the CTV enum has fewer constants.
     */
    @Deprecated
    public CtvEnumCardState getCardState() {
        return CtvEnumCardState.values()[_mTvCiMgr.getCardState().ordinal()];
    }

    @Deprecated
    public CtvEnumMmiType getMmiType() {
        // Uses the same ordinal mapping as getCardState, so CtvEnumMmiType must list its constants
        // in the platform enum's order and have at least as many.
        return CtvEnumMmiType.values()[_mTvCiMgr.getMmiType().ordinal()];
    }

    /**
     * The int form of the MMI type, with no enum translation.
     */
    public int getCiMmiType(){
        return _mTvCiMgr.getCiMmiType();
    }

    /**
     * Both ints are forwarded in the same order to the platform.
     */
    public void setCIDebugLevel(int u32Debugindex, int u32Debuglevel) {
        String msg;
        msg = "setCIDebugLevel, debugindex = " + u32Debugindex + ", debuglevel = " + u32Debuglevel;
        _mTvCiMgr.setCIDebugLevel(u32Debugindex, u32Debuglevel);
    }

}
