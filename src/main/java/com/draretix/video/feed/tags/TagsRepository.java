/*
 * Process-wide holder of the tag list as LiveData, loaded from the server, kept with followed tags
 * first and updated in place when follow status or login state changes. Login events arrive on an
 * EventBus background thread, refetching on login and clearing all follow flags on logout. Every
 * TagsViewModel reads this same LiveData.
 */
package com.draretix.video.feed.tags;

import androidx.lifecycle.MutableLiveData;

import com.draretix.video.data.Tag;
import com.draretix.video.event.Event;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagsRepository {
    public MutableLiveData<List<Tag>> tagsLiveData = new MutableLiveData<>();

    private TagsRepository() {
        EventBus.getDefault().register(this);
    }

    public static TagsRepository getInstance() {
        return TagsRepository.Holder.instance;
    }

    public void refresh(){
        fetchTags();
    }

    public void fetchTags(){
        RequestUtil.getTagList2(new BaseObserver() {
            @Override
            public void onSuccess(Object object) {
                handleTags((BaseResponse<List<Tag>>) object);
            }

            private void handleTags(BaseResponse<List<Tag>> response) {
                if(response!= null){
                    // postValue hands the sorted list to the main thread, so getValue returns the
                    // old list until that runs; a null response leaves the list as it was.
                    tagsLiveData.postValue(sortFollowedFirst(response.data));
                }
            }

            @Override
            public void onError(BaseResponse object) {
                LogUtils.logInfo(object.msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginStatusChange(Event.LoginStatusChange loginStatus) {
        if(loginStatus.loggedIn){
            fetchTags();
        }else {
            resetFollowStatus();
        }

    }

    public void toggleFollow(int position, int screen,MutableLiveData<TagFollowResponseStatus> result){
        Tag tag = tagsLiveData.getValue().get(position);
        // Flips between 0 and 1: a followed tag gives (1+1)%2 = 0 and an unfollowed one gives 1.
        // position indexes the current list, so it must match what the adapter showed.
        int status = (tag.follow_status+1)%2;
        requestFollow(tag,status,screen,result);
    }

    /**
     * Stable partition: followed tags keep their relative order ahead of the rest, so [A0, B1, C0,
     * D1] becomes [B1, D1, A0, C0]. The input list is left unchanged and a new list is returned.
     */
    private synchronized List<Tag> sortFollowedFirst(List<Tag> data){
        List<Tag> followed = new ArrayList<>();
        List<Tag> unfollowed = new ArrayList<>();
        for (Tag t:data) {
           if(t.follow_status == 1) {
               followed.add(t);
           }else {
               unfollowed.add(t);
           }
        }
        followed.addAll(unfollowed);
        return followed;
    }


    public void requestFollow(Tag tag, int followStatus,int screen,MutableLiveData<TagFollowResponseStatus> result){
        RequestUtil.followTag2(tag.tid, followStatus, screen,new BaseObserver() {
            @Override
            public void onSuccess(Object object) {
                handleFollowResponse((BaseResponse<Object>) object);
            }

            private void handleFollowResponse(BaseResponse<Object> response) {
                // The tag and any list entry with the same tid get the new status before the
                // reordered list is posted; the result carries the server code and message.
                tag.follow_status = followStatus;
                updateLocalStatus(tag.tid, followStatus);

                result.postValue( new TagFollowResponseStatus(response.code,response.msg,followStatus));
            }
            @Override
            public void onError(BaseResponse object) {
                // On error the posted status is still the requested one, so callers must check
                // isSuccess before trusting it.
                result.postValue(new TagFollowResponseStatus(object.code,object.msg,followStatus));
            }
        });
    }

    private void updateLocalStatus(long tid, int followStatus) {
        if(tagsLiveData.getValue()!= null){
            for ( Tag t : tagsLiveData.getValue()) {
                if(t!= null && t.tid == tid){
                    t.follow_status  = followStatus;
                }
            }
            tagsLiveData.postValue(sortFollowedFirst(tagsLiveData.getValue()));
        }
    }

    public int getFollowStatus(Tag tag) {
        // Prefers the shared list's entry matched by tid, falling back to the tag's own status
        // when the list is unset or has no match.
        if(tagsLiveData.getValue() == null) return tag.follow_status;
        for ( Tag t : tagsLiveData.getValue()) {
            if(t!= null && t.tid == tag.tid){
                return t.follow_status;
            }
        }
        return tag.follow_status;
    }

    public void resetFollowStatus(){
        if(tagsLiveData.getValue() == null) return;
        for(Tag t :tagsLiveData.getValue()) {
            t.follow_status = 0;
        }
        tagsLiveData.postValue(tagsLiveData.getValue());
    }



    static class Holder {
        final static TagsRepository instance = new TagsRepository();

    }
}
