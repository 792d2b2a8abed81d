/*
 * Carries the arguments for loading a video's comments: the video id, a load source, and
 * optionally an initial comment list and an audio comment cursor to continue from. Being
 * Parcelable lets it travel inside a Bundle or Intent. writeToParcel and the Parcel constructor
 * must keep the same field order (long, int, typed list, string), or the values will be read back
 * misaligned. The getters are package-private, so only code in this package reads the values.
 */
package com.draretix.video.feed.comment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.data.Comment;

import java.util.List;

public class CommentRepositoryParam implements Parcelable {
    private final long videoId;
    private final int loadSource;
    /**
     * Stays null unless the four-argument constructor supplied a list.
     */
    private List<Comment> initCommentList;
    /**
     * Starts as an empty string for the two-argument constructor; the four-argument constructor
     * replaces it with whatever is passed, null included.
     */
    private String audioCommentCursor = "";

    /**
     * create a param of comment source loading
     *
     * @param videoId    video id
     * @param loadSource load source
     */
    public CommentRepositoryParam(@NonNull long videoId, @NonNull int loadSource) {
        this.videoId = videoId;
        this.loadSource = loadSource;
    }

    /**
     * create a param of comment source dataSource
     *
     * @param videoId       video id
     * @param loadSource    load source
     * @param initCommentList  initial list of {@link Comment}
     * @param audioCommentCursor audio comment cursor
     */
    public CommentRepositoryParam(@NonNull long videoId, @NonNull int loadSource,
                                  @Nullable List<Comment> initCommentList,
                                  @Nullable String audioCommentCursor) {
        this.videoId = videoId;
        this.loadSource = loadSource;
        this.initCommentList = initCommentList;
        this.audioCommentCursor = audioCommentCursor;
    }

    List<Comment> getInitCommentList() {
        return initCommentList;
    }

    String getAudioCommentCursor() {
        return audioCommentCursor;
    }

    long getVideoId() {
        return videoId;
    }

    int getLoadSource() {
        return loadSource;
    }

    protected CommentRepositoryParam(Parcel in) {
        videoId = in.readLong();
        loadSource = in.readInt();
        // A null list written by writeTypedList is read back as null, not as an empty list.
        initCommentList = in.createTypedArrayList(Comment.CREATOR);
        audioCommentCursor = in.readString();
    }

    public static final Creator<CommentRepositoryParam> CREATOR = new Creator<CommentRepositoryParam>() {
        @Override
        public CommentRepositoryParam createFromParcel(Parcel in) {
            return new CommentRepositoryParam(in);
        }

        @Override
        public CommentRepositoryParam[] newArray(int size) {
            return new CommentRepositoryParam[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoId);
        dest.writeInt(loadSource);
        dest.writeTypedList(initCommentList);
        dest.writeString(audioCommentCursor);
    }

    @Override
    public String toString() {
        return "CommentRepositoryParam{" +
                "videoId=" + videoId +
                ", loadSource=" + loadSource +
                ", initCommentList=" + initCommentList +
                ", audio_comment_cursor='" + audioCommentCursor + '\'' +
                '}';
    }
}
