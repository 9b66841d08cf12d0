/*
 * Wraps the platform EPG manager in a lazily created singleton and converts its event results into
 * Ctv value objects. Barker channel toggles, offset times, descriptors, event counts and HD
 * simulcast lists are forwarded unchanged. The ATSC, present/following, EIT and event list queries
 * copy the platform fields into Ctv constructors and map enums by ordinal, so paired enums must
 * keep the same constant order. Callers must use getInstance first, because the private
 * constructor is what sets the shared static platform manager.
 */
package com.elsania.tv;

import android.text.format.Time;

import com.elsania.tv.common.vo.CtvPresentFollowingEventInfo;
import com.elsania.tv.dtv.atsc.vo.CtvAtscEpgEventInfo;
import com.elsania.tv.dtv.vo.CtvDtvEitInfo;
import com.elsania.tv.dtv.vo.CtvDtvEventComponentInfo;
import com.elsania.tv.dtv.vo.CtvEitCurrentEventPf;
import com.elsania.tv.dtv.vo.CtvEpgEventInfo;
import com.telteren.android.tv.TvEpgManager;
import com.telteren.android.tvapi.common.exception.TvOutOfBoundException;
import com.telteren.android.tvapi.common.vo.PresentFollowingEventInfo;
import com.telteren.android.tvapi.dtv.atsc.vo.AtscEpgEventInfo;
import com.telteren.android.tvapi.dtv.vo.DtvEitInfo;
import com.telteren.android.tvapi.dtv.vo.EitCurrentEventPf;
import com.telteren.android.tvapi.dtv.vo.EpgEventInfo;
import com.telteren.android.tvapi.dtv.vo.EpgHdSimulcast;

import java.util.ArrayList;
import java.util.List;

public class CtvEPGManager {
    private static final String TAG = "CtvEPGManager";
    /** Get Short Description. */
    public static final int     EPG_SHORT_DESCRIPTION           = 0x00;
    /** Get Detail Description. */
    public static final int     EPG_DETAIL_DESCRIPTION          = 0x01;
    /** Get Guidance Description. */
    public static final int     EPG_GUIDANCE_DESCRIPTION        = 0x02;
    /** Get Extend Description. */
    public static final int     EPG_EXTEND_DESCRIPTION          = 0x03;
    /** None Description. */
    public static final int     EPG_NONE_DESCRIPTION            = 0x04;

   /**
    * Static, and assigned on every constructor run; the singleton means only one run takes place.
    */
   private static TvEpgManager mTvEPGMgr;

   /**
    * The field is volatile so that the double-checked locking in getInstance hands other threads a
    * fully built instance.
    */
   private static volatile CtvEPGManager  mInstance = null;

   private CtvEPGManager()
   {
       mTvEPGMgr = TvEpgManager.getInstance();
   }

   /**
    * The unlocked check skips synchronization once the instance exists. The check inside the lock
    * stops two racing threads from each creating one.
    */
   public static CtvEPGManager getInstance()
   {
       if (mInstance == null)
       {
           synchronized (CtvEPGManager.class)
           {
               if (mInstance == null)
               {
                   mInstance = new CtvEPGManager();
               }
           }
       }
       return mInstance;
   }

   public boolean enableEpgBarkerChannel()
   {
       return mTvEPGMgr.enableEpgBarkerChannel();
   }


   public boolean disableEpgBarkerChannel()
   {
       return mTvEPGMgr.disableEpgBarkerChannel();
   }

   public int getEpgEventOffsetTime(Time time, boolean position)
   {
       return mTvEPGMgr.getEpgEventOffsetTime(time, position);
   }

   public String getEventDescriptor(short channelId, int eventIndex, Time argument3, int argument4)
   {
       return mTvEPGMgr.getEventDescriptor(channelId, eventIndex, argument3, argument4);
   }

   public CtvAtscEpgEventInfo getAtscEventInfoByTime(int eventIndex, int channelId, int eventStartTimeCount, int eventEndTimeCount, Time time)
   {
       // The platform status enum is mapped by ordinal into EnumAtscEpgFunctionStatus: a status
       // with ordinal 2 becomes values()[2] of the Ctv enum, so both enums must list their
       // constants in the same order.
       AtscEpgEventInfo atscEpgEventInfo = mTvEPGMgr.getAtscEventInfoByTime(eventIndex, channelId, eventStartTimeCount, eventEndTimeCount, time);
       CtvAtscEpgEventInfo ctvAtscEpgEventInfo = new CtvAtscEpgEventInfo(atscEpgEventInfo.startTime, atscEpgEventInfo.endTime, atscEpgEventInfo.durationTime,
               CtvAtscEpgEventInfo.EnumAtscEpgFunctionStatus.values()[atscEpgEventInfo.enStrStatus.ordinal()], atscEpgEventInfo.sName,
               atscEpgEventInfo.bHasCCInfo, atscEpgEventInfo.stRating, atscEpgEventInfo.sExtendedText);
       return ctvAtscEpgEventInfo;
   }


   public CtvPresentFollowingEventInfo getEpgPresentFollowingEventInfo(short channelId, int eventIndex, boolean info3, int eventEndTimeCount)
   {
       // Starts as null so that if building the event info throws, the returned object still
       // carries the component info, with a null event part.
       CtvEpgEventInfo ctvEpgEventInfo = null;
       PresentFollowingEventInfo presentFollowingEventInfo = mTvEPGMgr.getEpgPresentFollowingEventInfo(channelId, eventIndex, info3, eventEndTimeCount);
       // Returns null when the platform gives no result, or when the result has no component info.
       if(presentFollowingEventInfo == null) return null;
       if(presentFollowingEventInfo.componentInfo == null) return null;
       // Video type, video quality and aspect ratio go in as enum ordinals, the genre through its
       // getter, and the other values as raw fields.
       CtvDtvEventComponentInfo componentInfo =  new CtvDtvEventComponentInfo(presentFollowingEventInfo.componentInfo.getVideoType().ordinal(), presentFollowingEventInfo.componentInfo.mheg5Service,
               presentFollowingEventInfo.componentInfo.subtitleService, presentFollowingEventInfo.componentInfo.teletextService, presentFollowingEventInfo.componentInfo.ccService,
               presentFollowingEventInfo.componentInfo.getDtvVideoQuality().ordinal(), presentFollowingEventInfo.componentInfo.isAd, presentFollowingEventInfo.componentInfo.audioTrackNum,
               presentFollowingEventInfo.componentInfo.subtitleNum, presentFollowingEventInfo.componentInfo.getAspectRatioCode().ordinal(), presentFollowingEventInfo.componentInfo.getGenreType(),
               presentFollowingEventInfo.componentInfo.parentalRating);
       // A TvOutOfBoundException here is printed and swallowed, not passed on, which leaves the
       // event part null.
       try {
           ctvEpgEventInfo =  new CtvEpgEventInfo(presentFollowingEventInfo.eventInfo.startTime, presentFollowingEventInfo.eventInfo.endTime, presentFollowingEventInfo.eventInfo.durationTime,
                   presentFollowingEventInfo.eventInfo.name, presentFollowingEventInfo.eventInfo.eventId, presentFollowingEventInfo.eventInfo.isScrambled,
                   presentFollowingEventInfo.eventInfo.genre, presentFollowingEventInfo.eventInfo.parentalRating, presentFollowingEventInfo.eventInfo.description,
                   presentFollowingEventInfo.eventInfo.originalStartTime, presentFollowingEventInfo.eventInfo.getEpgFunctionStatus().ordinal());
       } catch (TvOutOfBoundException e) {
           e.printStackTrace();
       }
       return new CtvPresentFollowingEventInfo(componentInfo, ctvEpgEventInfo);
   }

   public CtvAtscEpgEventInfo getEventExtendInfoByTime(int eventIndex, int channelId, int eventStartTimeCount, int eventEndTimeCount, Time time)
   {
       // Same conversion as getAtscEventInfoByTime, including the ordinal mapping of the status
       // enum, applied to the extended-info query.
       AtscEpgEventInfo atscEpgEventInfo = mTvEPGMgr.getEventExtendInfoByTime(eventIndex, channelId, eventStartTimeCount, eventEndTimeCount, time);
       CtvAtscEpgEventInfo ctvAtscEpgEventInfo = new CtvAtscEpgEventInfo(atscEpgEventInfo.startTime, atscEpgEventInfo.endTime, atscEpgEventInfo.durationTime,
               CtvAtscEpgEventInfo.EnumAtscEpgFunctionStatus.values()[atscEpgEventInfo.enStrStatus.ordinal()], atscEpgEventInfo.sName,
               atscEpgEventInfo.bHasCCInfo, atscEpgEventInfo.stRating, atscEpgEventInfo.sExtendedText);
       return ctvAtscEpgEventInfo;
   }


   public CtvDtvEitInfo getEitInfo(boolean info1)
   {
       // Copies the platform's current present/following fields into a CtvEitCurrentEventPf and
       // pairs it with the platform's present flag.
       DtvEitInfo dtvEitInfo = mTvEPGMgr.getEitInfo(info1);
       EitCurrentEventPf eitCurrentEventPf = dtvEitInfo.eitCurrentEventPf;
       CtvEitCurrentEventPf ctvEitCurrentEventPf = new CtvEitCurrentEventPf(eitCurrentEventPf.eventName, eitCurrentEventPf.shortEventText, eitCurrentEventPf.extendedEventItem,
               eitCurrentEventPf.extendedEventText, eitCurrentEventPf.stStartTime, eitCurrentEventPf.isStartTimeDayLightTime, eitCurrentEventPf.stEndTime, eitCurrentEventPf.isEndTimeDayLightTime,
               eitCurrentEventPf.durationInSeconds, eitCurrentEventPf.isScrambled, eitCurrentEventPf.parentalControl, eitCurrentEventPf.parentalObjectiveContent,
               eitCurrentEventPf.contentNibbleLevel1, eitCurrentEventPf.contentNibbleLevel2);
       return new CtvDtvEitInfo(ctvEitCurrentEventPf, dtvEitInfo.present);
   }

   public int getDvbEventCount(int eventCount, int eventStartTimeMillis, long durationSec)
   {
       return mTvEPGMgr.getDvbEventCount(eventCount, eventStartTimeMillis, durationSec);
   }

   public List<EpgHdSimulcast> getEventHdSimulcast(short info1, int argument3, Time info2, short i)
   {
       // Returns the platform list and its EpgHdSimulcast items as they are, with no conversion to
       // Ctv types.
       return mTvEPGMgr.getEventHdSimulcast(info1, argument3, info2, i);
   }

    public List<CtvEpgEventInfo> getEventInfo(short info1, int argument3, Time info2, int i)
    {
        List<EpgEventInfo> epgEventInfo = mTvEPGMgr.getEventInfo(info1, argument3, info2, i);
        // A null list from the platform comes back as null, while an empty list yields an empty
        // Ctv list.
        if(epgEventInfo==null)return null;
        List<CtvEpgEventInfo> lstCtvEpgEventInfo = new ArrayList<CtvEpgEventInfo>();
        for (EpgEventInfo aEpgEventInfo : epgEventInfo) {
            // Each event is converted on its own. One that throws TvOutOfBoundException is printed
            // and dropped, so the result keeps source order but can be shorter: five events with
            // one failure give four.
            try {
                lstCtvEpgEventInfo.add(new CtvEpgEventInfo(aEpgEventInfo.startTime, aEpgEventInfo.endTime, aEpgEventInfo.durationTime,
                        aEpgEventInfo.name, aEpgEventInfo.eventId, aEpgEventInfo.isScrambled, aEpgEventInfo.genre,
                        aEpgEventInfo.parentalRating, aEpgEventInfo.description, aEpgEventInfo.originalStartTime,
                        aEpgEventInfo.getEpgFunctionStatus().ordinal()));
            } catch (TvOutOfBoundException e) {
                e.printStackTrace();
            }
        }
        return lstCtvEpgEventInfo;
    }
}
