// Stand-in for the Gensee live/recorded class SDK (com.gensee): events of a live class.
package com.gensee.player;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {

    void onJoin(int result);

    void onUserJoin(UserInfo user);

    void onPageSize(int pos, int w, int h);

    void onUserLeave(UserInfo user);

    void onUserUpdate(UserInfo user);

    void onRosterTotal(int total);

    void onReconnecting();

    void onLeave(int reason);

    void onCaching(boolean isCaching);

    void onErr(int errCode);

    void onPublicMsg(long userId, String msg);

    void onLiveText(String language, String text);

    void onLottery(int cmd, String info);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String fileSavePath);

    void onInvite(int type, boolean isOpen);

    void onRollcall(int timeout);

    void onSubject(String subject);

    void onMicNotify(int notify);

    void onCameraNotify(int notify);

    void onDocSwitch(int docType, String docName);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isAs);

    void onAudioLevel(int level);

    void onPublish(boolean isPlaying);

    void onScreenStatus(boolean isAs);

    void onRedBagTip(RewardResult rewardResult);

    void onGetUserInfo(UserInfo[] users);

    void onGotoPay(PayInfo payInfo);

    void onRewordEnable(boolean enable, boolean lotteryEnable);

    void onModuleFocus(int focus);

    void onIdcList(List<PingEntity> idcs);

    void onVideoDataNotify();

    void onThirdVote(String url);

    void onLiveInfo(LiveInfo liveInfo);
}
