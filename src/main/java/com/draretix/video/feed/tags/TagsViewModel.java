/*
 * Thin view model over the TagsRepository singleton: every method delegates to it, so all
 * instances share one tag list, and its LiveData outlives any single screen.
 */
package com.draretix.video.feed.tags;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draretix.video.data.Tag;
import com.draretix.video.util.ListUtil;

import java.util.List;

public class TagsViewModel extends ViewModel {
    private TagsRepository repository;
    public TagsViewModel() {
        repository = TagsRepository.getInstance();
    }

    public MutableLiveData<List<Tag>> getTagsLiveData(){
        return repository.tagsLiveData;
    }

    public void refresh(){
        repository.refresh();
    }


    public void toggleFollow(int position,int screen,MutableLiveData<TagFollowResponseStatus> result){
        repository.toggleFollow(position, screen, result);
    }

    public void requestFollow(Tag tag, int followStatus,int screen,MutableLiveData<TagFollowResponseStatus> result){
        repository.requestFollow(tag,followStatus,screen, result);
    }

    public int getFollowStatus(Tag tag) {
        return repository.getFollowStatus(tag);
    }

    /**
     * Returns the first tag whose name equals tagName exactly, or null when the list is unset,
     * empty or has no match; tagName must be non-null because equals is called on it.
     */
    public Tag findTagByName(String tagName) {
        List<Tag> tags = repository.tagsLiveData.getValue();
        if(!ListUtil.isListEmpty(tags)){
            for ( Tag t : tags) {
                if(tagName.equals(t.tag_name)){
                    return t;
                }
            }
        }
        return null;
    }
}
