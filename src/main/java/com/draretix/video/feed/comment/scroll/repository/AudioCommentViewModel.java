/*
 * Supplies the audio comment repository to the shared comment view model base class. The only
 * audio-specific step is which repository is built; everything else comes from the base class.
 */
package com.draretix.video.feed.comment.scroll.repository;

import android.app.Application;

import androidx.annotation.NonNull;

import com.draretix.video.feed.comment.AbsCommentRepository;
import com.draretix.video.feed.comment.AbsCommentViewModel;
import com.draretix.video.feed.comment.CommentRepositoryParam;

public class AudioCommentViewModel extends AbsCommentViewModel {

	/**
	 * Delegates to buildAudioRepository, so whatever repository the base class obtains through
	 * this method is an AudioCommentRepository built from the same parameter object.
	 */
	@Override
	public AbsCommentRepository createRepository(@NonNull CommentRepositoryParam repositoryParam) {
		return buildAudioRepository(repositoryParam);
	}

	public AudioCommentViewModel(@NonNull Application application, @NonNull CommentRepositoryParam repositoryParam) {
		super(application, repositoryParam);
	}

	/**
	 * The AudioCommentRepository constructor is package-private, so it is built here inside the
	 * same package.
	 */
	public AudioCommentRepository buildAudioRepository(@NonNull CommentRepositoryParam repositoryParam) {
		return new AudioCommentRepository(repositoryParam);
	}
}
