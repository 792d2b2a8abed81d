/*
 * Turns an Android layout resource id and the tag on an inflated root view into the matching
 * ViewDataBinding object for each of the app's 59 data-bound layouts, and turns binding-variable
 * ids back into names. A layout id is first mapped to a dense index from 1 to 59 through
 * layoutIdToIndex. getDataBinder then checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding class, splitting the cases over two
 * helpers by blocks of indices. A second overload serves the nine layouts whose bindings take an
 * array of root views. getLayoutId and convertBrIdToString read two lookup tables that are built
 * lazily in nested holder classes, and collectDependencies adds the data binding library's
 * base-adapters mapper.
 */
package com.draretix.video;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.databinding.ActivityAddTagBindingImpl;
import com.draretix.video.databinding.ActivityChangeProfileBindingImpl;
import com.draretix.video.databinding.ActivityCommentBindingImpl;
import com.draretix.video.databinding.ActivityComplainBindingImpl;
import com.draretix.video.databinding.ActivityCropAvatarBindingImpl;
import com.draretix.video.databinding.ActivityEditBindingImpl;
import com.draretix.video.databinding.ActivitySettingBindingImpl;
import com.draretix.video.databinding.ActivityTrimBindingImpl;
import com.draretix.video.databinding.ActivityVideoPublishBindingImpl;
import com.draretix.video.databinding.ActivityVoicePanelBindingImpl;
import com.draretix.video.databinding.ActivityWebViewBindingImpl;
import com.draretix.video.databinding.ContentPersonalCenterBindingImpl;
import com.draretix.video.databinding.DialogBottomSheetBindingImpl;
import com.draretix.video.databinding.DialogLoginBindingImpl;
import com.draretix.video.databinding.DialogModifyProfileBindingImpl;
import com.draretix.video.databinding.DialogPrivacyAgreementBindingImpl;
import com.draretix.video.databinding.DialogShareBindingImpl;
import com.draretix.video.databinding.DialogTagsBindingImpl;
import com.draretix.video.databinding.FragmentAudioFragmentBindingImpl;
import com.draretix.video.databinding.FragmentCommentBindingImpl;
import com.draretix.video.databinding.FragmentDrawerFeedBindingImpl;
import com.draretix.video.databinding.FragmentProfileFeedBindingImpl;
import com.draretix.video.databinding.FragmentProfileListBindingImpl;
import com.draretix.video.databinding.FragmentVideoBindingImpl;
import com.draretix.video.databinding.FragmentVoicePanelBindingImpl;
import com.draretix.video.databinding.GuideFragBindingImpl;
import com.draretix.video.databinding.ItemChatCoverBindingImpl;
import com.draretix.video.databinding.ItemChatCoverSkeletonBindingImpl;
import com.draretix.video.databinding.ItemComplainBindingImpl;
import com.draretix.video.databinding.ItemLikeCoverBindingImpl;
import com.draretix.video.databinding.ItemNavigationWebBindingImpl;
import com.draretix.video.databinding.ItemScrollCommentBindingImpl;
import com.draretix.video.databinding.ItemScrollCommentHeadBindingImpl;
import com.draretix.video.databinding.ItemScrollCommentTailBindingImpl;
import com.draretix.video.databinding.ItemTagFollowedBindingImpl;
import com.draretix.video.databinding.ItemTagPublishBindingImpl;
import com.draretix.video.databinding.ItemTagUnfollowedBindingImpl;
import com.draretix.video.databinding.ItemTextCommentBindingImpl;
import com.draretix.video.databinding.ItemUploadCoverBindingImpl;
import com.draretix.video.databinding.ItemVoiceCommentBindingImpl;
import com.draretix.video.databinding.ItemVoicePanelBindingImpl;
import com.draretix.video.databinding.MainTagItemBindingImpl;
import com.draretix.video.databinding.MediaInfoLayoutBindingImpl;
import com.draretix.video.databinding.SingleVideoFragBindingImpl;
import com.draretix.video.databinding.TagFeedFragBindingImpl;
import com.draretix.video.databinding.TitleBarBindingImpl;
import com.draretix.video.databinding.VideoCoverFragBindingImpl;
import com.draretix.video.databinding.VideoFeedBindingImpl;
import com.draretix.video.databinding.VideoFeedItemBindingImpl;
import com.draretix.video.databinding.VideoFeedViewBindingImpl;
import com.draretix.video.databinding.VideoListFragBindingImpl;
import com.draretix.video.databinding.VideoViewBindingImpl;
import com.draretix.video.databinding.ViewAudioDancerBindingImpl;
import com.draretix.video.databinding.ViewNormalVoiceCommentBindingImpl;
import com.draretix.video.databinding.ViewScrollVoiceCommentBindingImpl;
import com.draretix.video.databinding.ViewVideoFollowBindingImpl;
import com.draretix.video.databinding.ViewVoiceChatBindingImpl;
import com.draretix.video.databinding.ViewVoiceRecordBindingImpl;
import com.draretix.video.databinding.VoicePanelProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper. Every table here is static and there are no
 * instance fields, so all instances share the same read-only state once the static initializers
 * have run.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Dense indices start at 1, not 0, because SparseIntArray.get returns 0 for an id it does not
   * hold, and getDataBinder treats that 0 as "not a data-bound layout". Keep every constant in the
   * gap-free range 1 to 59 so the block arithmetic in getDataBinder always lands in a helper that
   * has a case for it.
   */
  private static final int LAYOUT_ACTIVITYADDTAG = 1;

  private static final int LAYOUT_ACTIVITYCHANGEPROFILE = 2;

  private static final int LAYOUT_ACTIVITYCOMMENT = 3;

  private static final int LAYOUT_ACTIVITYCOMPLAIN = 4;

  private static final int LAYOUT_ACTIVITYCROPAVATAR = 5;

  private static final int LAYOUT_ACTIVITYEDIT = 6;

  private static final int LAYOUT_ACTIVITYSETTING = 7;

  private static final int LAYOUT_ACTIVITYTRIM = 8;

  private static final int LAYOUT_ACTIVITYVIDEOPUBLISH = 9;

  private static final int LAYOUT_ACTIVITYVOICEPANEL = 10;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 11;

  private static final int LAYOUT_CONTENTPERSONALCENTER = 12;

  private static final int LAYOUT_DIALOGBOTTOMSHEET = 13;

  private static final int LAYOUT_DIALOGLOGIN = 14;

  private static final int LAYOUT_DIALOGMODIFYPROFILE = 15;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENT = 16;

  private static final int LAYOUT_DIALOGSHARE = 17;

  private static final int LAYOUT_DIALOGTAGS = 18;

  private static final int LAYOUT_FRAGMENTAUDIOFRAGMENT = 19;

  private static final int LAYOUT_FRAGMENTCOMMENT = 20;

  private static final int LAYOUT_FRAGMENTDRAWERFEED = 21;

  private static final int LAYOUT_FRAGMENTPROFILEFEED = 22;

  private static final int LAYOUT_FRAGMENTPROFILELIST = 23;

  private static final int LAYOUT_FRAGMENTVIDEO = 24;

  private static final int LAYOUT_FRAGMENTVOICEPANEL = 25;

  private static final int LAYOUT_GUIDEFRAG = 26;

  private static final int LAYOUT_ITEMCHATCOVER = 27;

  private static final int LAYOUT_ITEMCHATCOVERSKELETON = 28;

  private static final int LAYOUT_ITEMCOMPLAIN = 29;

  private static final int LAYOUT_ITEMLIKECOVER = 30;

  /**
   * Index 31 is the first of the nine layouts whose binding constructor takes a View array; these
   * nine are also the only cases in the View[] overload of getDataBinder.
   */
  private static final int LAYOUT_ITEMNAVIGATIONWEB = 31;

  private static final int LAYOUT_ITEMSCROLLCOMMENT = 32;

  private static final int LAYOUT_ITEMSCROLLCOMMENTHEAD = 33;

  private static final int LAYOUT_ITEMSCROLLCOMMENTTAIL = 34;

  private static final int LAYOUT_ITEMTAGFOLLOWED = 35;

  private static final int LAYOUT_ITEMTAGPUBLISH = 36;

  private static final int LAYOUT_ITEMTAGUNFOLLOWED = 37;

  private static final int LAYOUT_ITEMTEXTCOMMENT = 38;

  private static final int LAYOUT_ITEMUPLOADCOVER = 39;

  private static final int LAYOUT_ITEMVOICECOMMENT = 40;

  private static final int LAYOUT_ITEMVOICEPANEL = 41;

  private static final int LAYOUT_MAINTAGITEM = 42;

  private static final int LAYOUT_MEDIAINFOLAYOUT = 43;

  private static final int LAYOUT_SINGLEVIDEOFRAG = 44;

  private static final int LAYOUT_TAGFEEDFRAG = 45;

  private static final int LAYOUT_TITLEBAR = 46;

  /**
   * The constant and the layout name carry a leading v (v_voice_panel_progress), but the binding
   * class built for this index is VoicePanelProgressBindingImpl. Only the case in
   * createBindingForLayouts1To50 pairs them, so renaming one side means updating that case as
   * well.
   */
  private static final int LAYOUT_VVOICEPANELPROGRESS = 47;

  private static final int LAYOUT_VIDEOCOVERFRAG = 48;

  private static final int LAYOUT_VIDEOFEED = 49;

  /**
   * Index 50 is the last one handled by createBindingForLayouts1To50, because (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_VIDEOFEEDITEM = 50;

  /**
   * Index 51 starts the second block, because (51 - 1) / 50 = 1 sends it to
   * createBindingForLayouts51To59.
   */
  private static final int LAYOUT_VIDEOFEEDVIEW = 51;

  private static final int LAYOUT_VIDEOLISTFRAG = 52;

  private static final int LAYOUT_VIDEOVIEW = 53;

  private static final int LAYOUT_VIEWAUDIODANCER = 54;

  private static final int LAYOUT_VIEWNORMALVOICECOMMENT = 55;

  private static final int LAYOUT_VIEWSCROLLVOICECOMMENT = 56;

  private static final int LAYOUT_VIEWVIDEOFOLLOW = 57;

  private static final int LAYOUT_VIEWVOICECHAT = 58;

  /**
   * The highest index, 59, matches the initial capacity given to layoutIdToIndex and
   * InnerLayoutIdLookup.sKeys. A new layout would take 60 and still fall in block 1, since (60 -
   * 1) / 50 = 1, but it would also need a case in that helper.
   */
  private static final int LAYOUT_VIEWVOICERECORD = 59;

  /**
   * Maps each R.layout resource id to its dense index. Resource ids are large, spread-out
   * integers, so this extra step lets the switch statements use small consecutive constants
   * instead. The table is filled once in the static block below and only read after that.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(59);

  static {
    // Each layout is paired with exactly one constant. If a layout were left out here, both
    // getDataBinder overloads would return null for it, even though its binding class and its tag
    // case exist.
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_add_tag, LAYOUT_ACTIVITYADDTAG);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_change_profile, LAYOUT_ACTIVITYCHANGEPROFILE);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_comment, LAYOUT_ACTIVITYCOMMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_complain, LAYOUT_ACTIVITYCOMPLAIN);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_crop_avatar, LAYOUT_ACTIVITYCROPAVATAR);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_edit, LAYOUT_ACTIVITYEDIT);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_trim, LAYOUT_ACTIVITYTRIM);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_video_publish, LAYOUT_ACTIVITYVIDEOPUBLISH);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_voice_panel, LAYOUT_ACTIVITYVOICEPANEL);
    layoutIdToIndex.put(com.draretix.video.R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    layoutIdToIndex.put(com.draretix.video.R.layout.content_personal_center, LAYOUT_CONTENTPERSONALCENTER);
    layoutIdToIndex.put(com.draretix.video.R.layout.dialog_bottom_sheet, LAYOUT_DIALOGBOTTOMSHEET);
    layoutIdToIndex.put(com.draretix.video.R.layout.dialog_login, LAYOUT_DIALOGLOGIN);
    layoutIdToIndex.put(com.draretix.video.R.layout.dialog_modify_profile, LAYOUT_DIALOGMODIFYPROFILE);
    layoutIdToIndex.put(com.draretix.video.R.layout.dialog_privacy_agreement, LAYOUT_DIALOGPRIVACYAGREEMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.dialog_share, LAYOUT_DIALOGSHARE);
    layoutIdToIndex.put(com.draretix.video.R.layout.dialog_tags, LAYOUT_DIALOGTAGS);
    layoutIdToIndex.put(com.draretix.video.R.layout.fragment_audio_fragment, LAYOUT_FRAGMENTAUDIOFRAGMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.fragment_comment, LAYOUT_FRAGMENTCOMMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.fragment_drawer_feed, LAYOUT_FRAGMENTDRAWERFEED);
    layoutIdToIndex.put(com.draretix.video.R.layout.fragment_profile_feed, LAYOUT_FRAGMENTPROFILEFEED);
    layoutIdToIndex.put(com.draretix.video.R.layout.fragment_profile_list, LAYOUT_FRAGMENTPROFILELIST);
    layoutIdToIndex.put(com.draretix.video.R.layout.fragment_video, LAYOUT_FRAGMENTVIDEO);
    layoutIdToIndex.put(com.draretix.video.R.layout.fragment_voice_panel, LAYOUT_FRAGMENTVOICEPANEL);
    layoutIdToIndex.put(com.draretix.video.R.layout.guide_frag, LAYOUT_GUIDEFRAG);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_chat_cover, LAYOUT_ITEMCHATCOVER);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_chat_cover_skeleton, LAYOUT_ITEMCHATCOVERSKELETON);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_complain, LAYOUT_ITEMCOMPLAIN);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_like_cover, LAYOUT_ITEMLIKECOVER);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_navigation_web, LAYOUT_ITEMNAVIGATIONWEB);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_scroll_comment, LAYOUT_ITEMSCROLLCOMMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_scroll_comment_head, LAYOUT_ITEMSCROLLCOMMENTHEAD);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_scroll_comment_tail, LAYOUT_ITEMSCROLLCOMMENTTAIL);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_tag_followed, LAYOUT_ITEMTAGFOLLOWED);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_tag_publish, LAYOUT_ITEMTAGPUBLISH);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_tag_unfollowed, LAYOUT_ITEMTAGUNFOLLOWED);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_text_comment, LAYOUT_ITEMTEXTCOMMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_upload_cover, LAYOUT_ITEMUPLOADCOVER);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_voice_comment, LAYOUT_ITEMVOICECOMMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.item_voice_panel, LAYOUT_ITEMVOICEPANEL);
    layoutIdToIndex.put(com.draretix.video.R.layout.main_tag_item, LAYOUT_MAINTAGITEM);
    layoutIdToIndex.put(com.draretix.video.R.layout.media_info_layout, LAYOUT_MEDIAINFOLAYOUT);
    layoutIdToIndex.put(com.draretix.video.R.layout.single_video_frag, LAYOUT_SINGLEVIDEOFRAG);
    layoutIdToIndex.put(com.draretix.video.R.layout.tag_feed_frag, LAYOUT_TAGFEEDFRAG);
    layoutIdToIndex.put(com.draretix.video.R.layout.title_bar, LAYOUT_TITLEBAR);
    layoutIdToIndex.put(com.draretix.video.R.layout.v_voice_panel_progress, LAYOUT_VVOICEPANELPROGRESS);
    layoutIdToIndex.put(com.draretix.video.R.layout.video_cover_frag, LAYOUT_VIDEOCOVERFRAG);
    layoutIdToIndex.put(com.draretix.video.R.layout.video_feed, LAYOUT_VIDEOFEED);
    layoutIdToIndex.put(com.draretix.video.R.layout.video_feed_item, LAYOUT_VIDEOFEEDITEM);
    layoutIdToIndex.put(com.draretix.video.R.layout.video_feed_view, LAYOUT_VIDEOFEEDVIEW);
    layoutIdToIndex.put(com.draretix.video.R.layout.video_list_frag, LAYOUT_VIDEOLISTFRAG);
    layoutIdToIndex.put(com.draretix.video.R.layout.video_view, LAYOUT_VIDEOVIEW);
    layoutIdToIndex.put(com.draretix.video.R.layout.view_audio_dancer, LAYOUT_VIEWAUDIODANCER);
    layoutIdToIndex.put(com.draretix.video.R.layout.view_normal_voice_comment, LAYOUT_VIEWNORMALVOICECOMMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.view_scroll_voice_comment, LAYOUT_VIEWSCROLLVOICECOMMENT);
    layoutIdToIndex.put(com.draretix.video.R.layout.view_video_follow, LAYOUT_VIEWVIDEOFOLLOW);
    layoutIdToIndex.put(com.draretix.video.R.layout.view_voice_chat, LAYOUT_VIEWVOICECHAT);
    // This is the 59th and last entry, so the table holds exactly as many pairs as there are
    // constants.
    layoutIdToIndex.put(com.draretix.video.R.layout.view_voice_record, LAYOUT_VIEWVOICERECORD);
  }

  /**
   * Builds the binding for a single root view. Data goes through these steps: layout id to dense
   * index, then the tag on the root view, then a block number, then a helper that compares the tag
   * and constructs the binding. A null tag on a known layout throws RuntimeException before any
   * dispatch, so a data-bound view that has lost its tag fails loudly instead of quietly returning
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that was never put in the table gives 0 here, skips the whole if block and ends
    // at return null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // A positive index is the only sign that the layout is known here. Negative values cannot
    // occur, because every stored value is between 1 and 59.
    if(localizedLayoutId > 0) {
      // This is the tag that the data binding library places on a data-bound layout's root view.
      // It is read once here and passed to the helper, so each case only has to compare it.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into blocks of 50 per helper method
      switch((localizedLayoutId - 1) / 50) {
        // Block 0 covers indices 1 to 50. For example, guide_frag has index 26, and (26 - 1) / 50
        // = 0 sends it to the first helper.
        case 0:  {
          return createBindingForLayouts1To50(component, view, localizedLayoutId, tag);
        }
        // Block 1 covers indices 51 to 59. For example, view_voice_record has index 59, and (59 -
        // 1) / 50 = 1 sends it to the second helper.
        case 1:  {
          return createBindingForLayouts51To59(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout id. It would also be reached for any index whose block has no
    // case, such as an index above 100, which gives block 2.
    return null;
  }

  /**
   * Handles indices 1 to 50. Each case accepts only the exact tag string of its own layout. On a
   * mismatch it throws IllegalArgumentException naming the layout and the tag it received, so a
   * view inflated from one layout but passed in with another layout's id is reported instead of
   * being bound wrongly.
   */
  private final ViewDataBinding createBindingForLayouts1To50(DataBindingComponent component,
       View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYADDTAG: {
        // The string literal comes first in the equals call, so a tag that is not a String just
        // compares unequal and leads to the exception below rather than a ClassCastException. The
        // same pattern is used in every case of both overloads.
        if("layout/activity_add_tag_0".equals(tag)) {
          return new ActivityAddTagBindingImpl(component, view);
        }
        // The message includes the received tag. For example, receiving "layout/dialog_login_0" in
        // this case would mean the view came from dialog_login while the caller passed
        // activity_add_tag's id.
        throw new IllegalArgumentException("The tag for activity_add_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPROFILE: {
        if("layout/activity_change_profile_0".equals(tag)) {
          return new ActivityChangeProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMENT: {
        if("layout/activity_comment_0".equals(tag)) {
          return new ActivityCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPLAIN: {
        if("layout/activity_complain_0".equals(tag)) {
          return new ActivityComplainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_complain is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCROPAVATAR: {
        if("layout/activity_crop_avatar_0".equals(tag)) {
          return new ActivityCropAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_crop_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDIT: {
        if("layout/activity_edit_0".equals(tag)) {
          return new ActivityEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRIM: {
        if("layout/activity_trim_0".equals(tag)) {
          return new ActivityTrimBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trim is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOPUBLISH: {
        if("layout/activity_video_publish_0".equals(tag)) {
          return new ActivityVideoPublishBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_publish is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOICEPANEL: {
        if("layout/activity_voice_panel_0".equals(tag)) {
          return new ActivityVoicePanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEBVIEW: {
        if("layout/activity_web_view_0".equals(tag)) {
          return new ActivityWebViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTPERSONALCENTER: {
        if("layout/content_personal_center_0".equals(tag)) {
          return new ContentPersonalCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_personal_center is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMSHEET: {
        if("layout/dialog_bottom_sheet_0".equals(tag)) {
          return new DialogBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOGIN: {
        if("layout/dialog_login_0".equals(tag)) {
          return new DialogLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMODIFYPROFILE: {
        if("layout/dialog_modify_profile_0".equals(tag)) {
          return new DialogModifyProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_modify_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVACYAGREEMENT: {
        if("layout/dialog_privacy_agreement_0".equals(tag)) {
          return new DialogPrivacyAgreementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_privacy_agreement is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARE: {
        if("layout/dialog_share_0".equals(tag)) {
          return new DialogShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTAGS: {
        if("layout/dialog_tags_0".equals(tag)) {
          return new DialogTagsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tags is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIOFRAGMENT: {
        if("layout/fragment_audio_fragment_0".equals(tag)) {
          return new FragmentAudioFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENT: {
        if("layout/fragment_comment_0".equals(tag)) {
          return new FragmentCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDRAWERFEED: {
        if("layout/fragment_drawer_feed_0".equals(tag)) {
          return new FragmentDrawerFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_drawer_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEFEED: {
        if("layout/fragment_profile_feed_0".equals(tag)) {
          return new FragmentProfileFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILELIST: {
        if("layout/fragment_profile_list_0".equals(tag)) {
          return new FragmentProfileListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEO: {
        if("layout/fragment_video_0".equals(tag)) {
          return new FragmentVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOICEPANEL: {
        if("layout/fragment_voice_panel_0".equals(tag)) {
          return new FragmentVoicePanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voice_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEFRAG: {
        if("layout/guide_frag_0".equals(tag)) {
          return new GuideFragBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATCOVER: {
        if("layout/item_chat_cover_0".equals(tag)) {
          return new ItemChatCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATCOVERSKELETON: {
        if("layout/item_chat_cover_skeleton_0".equals(tag)) {
          return new ItemChatCoverSkeletonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_cover_skeleton is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMPLAIN: {
        if("layout/item_complain_0".equals(tag)) {
          return new ItemComplainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_complain is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIKECOVER: {
        if("layout/item_like_cover_0".equals(tag)) {
          return new ItemLikeCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_like_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNAVIGATIONWEB: {
        if("layout/item_navigation_web_0".equals(tag)) {
          // item_navigation_web's binding takes a View array, so the single root view is wrapped
          // in a one-element array. The same wrapping appears for main_tag_item, media_info_layout
          // and, in the second helper, six more layouts, which are exactly the ones handled by the
          // View[] overload.
          return new ItemNavigationWebBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_navigation_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCROLLCOMMENT: {
        if("layout/item_scroll_comment_0".equals(tag)) {
          return new ItemScrollCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scroll_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCROLLCOMMENTHEAD: {
        if("layout/item_scroll_comment_head_0".equals(tag)) {
          return new ItemScrollCommentHeadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scroll_comment_head is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCROLLCOMMENTTAIL: {
        if("layout/item_scroll_comment_tail_0".equals(tag)) {
          return new ItemScrollCommentTailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scroll_comment_tail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTAGFOLLOWED: {
        if("layout/item_tag_followed_0".equals(tag)) {
          return new ItemTagFollowedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tag_followed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTAGPUBLISH: {
        if("layout/item_tag_publish_0".equals(tag)) {
          return new ItemTagPublishBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tag_publish is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTAGUNFOLLOWED: {
        if("layout/item_tag_unfollowed_0".equals(tag)) {
          return new ItemTagUnfollowedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tag_unfollowed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEXTCOMMENT: {
        if("layout/item_text_comment_0".equals(tag)) {
          return new ItemTextCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_text_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOADCOVER: {
        if("layout/item_upload_cover_0".equals(tag)) {
          return new ItemUploadCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVOICECOMMENT: {
        if("layout/item_voice_comment_0".equals(tag)) {
          return new ItemVoiceCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_voice_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVOICEPANEL: {
        if("layout/item_voice_panel_0".equals(tag)) {
          return new ItemVoicePanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_voice_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINTAGITEM: {
        if("layout/main_tag_item_0".equals(tag)) {
          // Here too the binding is built over a one-element array. The result is the same object
          // the View[] overload would build if it were given just this view.
          return new MainTagItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for main_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MEDIAINFOLAYOUT: {
        if("layout/media_info_layout_0".equals(tag)) {
          return new MediaInfoLayoutBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for media_info_layout is invalid. Received: " + tag);
      }
      // single_video_frag goes back to the plain single-View constructor, like most layouts in
      // this block.
      case  LAYOUT_SINGLEVIDEOFRAG: {
        if("layout/single_video_frag_0".equals(tag)) {
          return new SingleVideoFragBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for single_video_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_TAGFEEDFRAG: {
        if("layout/tag_feed_frag_0".equals(tag)) {
          return new TagFeedFragBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tag_feed_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_TITLEBAR: {
        if("layout/title_bar_0".equals(tag)) {
          return new TitleBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for title_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_VVOICEPANELPROGRESS: {
        if("layout/v_voice_panel_progress_0".equals(tag)) {
          return new VoicePanelProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v_voice_panel_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOCOVERFRAG: {
        if("layout/video_cover_frag_0".equals(tag)) {
          return new VideoCoverFragBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_cover_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOFEED: {
        if("layout/video_feed_0".equals(tag)) {
          return new VideoFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_feed is invalid. Received: " + tag);
      }
      // Index 50 is the last case of this block. Index 51, video_feed_view, is handled by the
      // second helper.
      case  LAYOUT_VIDEOFEEDITEM: {
        if("layout/video_feed_item_0".equals(tag)) {
          return new VideoFeedItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_feed_item is invalid. Received: " + tag);
      }
    }
    // getDataBinder never reaches this line, because it sends only indices 1 to 50 here and each
    // of them has a case above. It is simply the switch's fall-through.
    return null;
  }

  /**
   * Handles indices 51 to 59 with the same rule: compare the tag, then construct. video_feed_view,
   * video_list_frag and view_voice_record get the plain view, while the other six get it wrapped
   * in a one-element array.
   */
  private final ViewDataBinding createBindingForLayouts51To59(DataBindingComponent component,
       View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Index 51, routed here because (51 - 1) / 50 = 1.
      case  LAYOUT_VIDEOFEEDVIEW: {
        if("layout/video_feed_view_0".equals(tag)) {
          return new VideoFeedViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_feed_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOLISTFRAG: {
        if("layout/video_list_frag_0".equals(tag)) {
          return new VideoListFragBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_list_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOVIEW: {
        // For example, a root view tagged "layout/video_view_0" has index 53, and (53 - 1) / 50 =
        // 1 brings it here, where VideoViewBindingImpl is built over a one-element array.
        if("layout/video_view_0".equals(tag)) {
          return new VideoViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for video_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWAUDIODANCER: {
        if("layout/view_audio_dancer_0".equals(tag)) {
          return new ViewAudioDancerBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_audio_dancer is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWNORMALVOICECOMMENT: {
        if("layout/view_normal_voice_comment_0".equals(tag)) {
          return new ViewNormalVoiceCommentBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_normal_voice_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSCROLLVOICECOMMENT: {
        if("layout/view_scroll_voice_comment_0".equals(tag)) {
          return new ViewScrollVoiceCommentBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_scroll_voice_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWVIDEOFOLLOW: {
        if("layout/view_video_follow_0".equals(tag)) {
          return new ViewVideoFollowBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_video_follow is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWVOICECHAT: {
        if("layout/view_voice_chat_0".equals(tag)) {
          return new ViewVoiceChatBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_voice_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWVOICERECORD: {
        if("layout/view_voice_record_0".equals(tag)) {
          // Unlike the voice-related layouts just above, view_voice_record's binding takes a
          // single View. It therefore has no case in the View[] overload, which returns null for
          // it.
          return new ViewVoiceRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_voice_record is invalid. Received: " + tag);
      }
    }
    // getDataBinder sends only indices 51 to 59 here and each has a case, so this return only
    // serves as the switch's fall-through.
    return null;
  }

  /**
   * Overload for bindings built over several root views. A null or empty array returns null before
   * any lookup, so views[0] is never read from an empty array. Only the nine listed layouts
   * produce a binding. Any other known layout, for example activity_add_tag, passes the null-tag
   * check, finds no case and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null there throws even if the later views
      // carry tags. The remaining views go to the constructor unchecked.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No block split is needed here, because the nine cases fit in one switch.
      switch(localizedLayoutId) {
        // For example, index 31 with tag "layout/item_navigation_web_0" builds
        // ItemNavigationWebBindingImpl over the whole array the caller passed.
        case  LAYOUT_ITEMNAVIGATIONWEB: {
          if("layout/item_navigation_web_0".equals(tag)) {
            return new ItemNavigationWebBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_navigation_web is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTAGITEM: {
          if("layout/main_tag_item_0".equals(tag)) {
            return new MainTagItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for main_tag_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAINFOLAYOUT: {
          if("layout/media_info_layout_0".equals(tag)) {
            return new MediaInfoLayoutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for media_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOVIEW: {
          if("layout/video_view_0".equals(tag)) {
            return new VideoViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for video_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIODANCER: {
          if("layout/view_audio_dancer_0".equals(tag)) {
            return new ViewAudioDancerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_audio_dancer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNORMALVOICECOMMENT: {
          if("layout/view_normal_voice_comment_0".equals(tag)) {
            return new ViewNormalVoiceCommentBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_normal_voice_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSCROLLVOICECOMMENT: {
          if("layout/view_scroll_voice_comment_0".equals(tag)) {
            return new ViewScrollVoiceCommentBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_scroll_voice_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOFOLLOW: {
          if("layout/view_video_follow_0".equals(tag)) {
            return new ViewVideoFollowBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_video_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVOICECHAT: {
          if("layout/view_voice_chat_0".equals(tag)) {
            return new ViewVoiceChatBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_voice_chat is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids and for known layouts whose bindings take a single view.
    return null;
  }

  /**
   * Does the reverse of the tag check: maps a tag string such as "layout/dialog_login_0" to its
   * R.layout id. It returns 0 for a null tag and for any tag not in the table, so 0 means "no
   * data-bound layout" here just as in layoutIdToIndex. The first call also triggers
   * InnerLayoutIdLookup's static initializer.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key. The ternary catches that null before it is
    // unboxed to int, which would otherwise throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a numeric id; for example, 1 gives "userInfo" and 0
   * gives "_all". The first call builds InnerBrLookup's table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0 to 38, and that null is returned unchanged,
    // with no default name put in its place.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on: exactly one, the data binding library's base-adapters
   * mapper. The list capacity of 1 matches that single entry, and a new list is built on every
   * call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name,
    // DataBinderMapperImpl, as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class: the JVM runs its static block only when InnerBrLookup is first used, which is
   * the first convertBrIdToString call, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Ids 0 to 38 are filled below, 39 entries in total, with no gaps between them.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(40);

    static {
      // Ids are numbered one after another from 0, so every id from 0 to 38 gives a name and any
      // other id gives null through convertBrIdToString.
      sKeys.put(0, "_all");
      sKeys.put(1, "userInfo");
      sKeys.put(2, "viewHolder");
      sKeys.put(3, "activity");
      sKeys.put(4, "city");
      sKeys.put(5, "likeCount");
      sKeys.put(6, "feedStatistics");
      sKeys.put(7, "duration");
      sKeys.put(8, "interactChild");
      sKeys.put(9, "view");
      sKeys.put(10, "pos");
      sKeys.put(11, "audioCount");
      sKeys.put(12, "commentCountText");
      sKeys.put(13, "model");
      sKeys.put(14, "likeStatus");
      sKeys.put(15, "feedItem");
      sKeys.put(16, "tag");
      sKeys.put(17, "text");
      sKeys.put(18, "audioCountText");
      sKeys.put(19, "profileFeedFragment");
      sKeys.put(20, "drawerFeedFragment");
      sKeys.put(21, "preTag");
      sKeys.put(22, "itemVoicePanelViewHolder");
      sKeys.put(23, "authorInfo");
      sKeys.put(24, "videoTitle");
      sKeys.put(25, "commentCount");
      sKeys.put(26, "layout");
      sKeys.put(27, "audioComment");
      sKeys.put(28, "dialogFragment");
      sKeys.put(29, "fragment");
      sKeys.put(30, "likeCountText");
      sKeys.put(31, "commentFragment");
      sKeys.put(32, "shareDialogFragment");
      sKeys.put(33, "comment");
      sKeys.put(34, "shareCountText");
      sKeys.put(35, "tagHelper");
      sKeys.put(36, "user");
      sKeys.put(37, "reportReason");
      sKeys.put(38, "cid");
    }
  }

  /**
   * Holder for the tag-to-layout-id table used by getLayoutId. Like InnerBrLookup, it is built
   * only on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its keys are the same "layout/<name>_0" strings that the getDataBinder cases compare
     * against, and its values are the R.layout ids that layoutIdToIndex uses as keys. The three
     * tables must therefore list the same 59 layouts, or a tag could resolve to an id with no
     * binding case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(59);

    static {
      // For example, getLayoutId("layout/activity_add_tag_0") returns R.layout.activity_add_tag.
      // Passing that id to getDataBinder maps it through layoutIdToIndex to index 1, and so to
      // ActivityAddTagBindingImpl.
      sKeys.put("layout/activity_add_tag_0", com.draretix.video.R.layout.activity_add_tag);
      sKeys.put("layout/activity_change_profile_0", com.draretix.video.R.layout.activity_change_profile);
      sKeys.put("layout/activity_comment_0", com.draretix.video.R.layout.activity_comment);
      sKeys.put("layout/activity_complain_0", com.draretix.video.R.layout.activity_complain);
      sKeys.put("layout/activity_crop_avatar_0", com.draretix.video.R.layout.activity_crop_avatar);
      sKeys.put("layout/activity_edit_0", com.draretix.video.R.layout.activity_edit);
      sKeys.put("layout/activity_setting_0", com.draretix.video.R.layout.activity_setting);
      sKeys.put("layout/activity_trim_0", com.draretix.video.R.layout.activity_trim);
      sKeys.put("layout/activity_video_publish_0", com.draretix.video.R.layout.activity_video_publish);
      sKeys.put("layout/activity_voice_panel_0", com.draretix.video.R.layout.activity_voice_panel);
      sKeys.put("layout/activity_web_view_0", com.draretix.video.R.layout.activity_web_view);
      sKeys.put("layout/content_personal_center_0", com.draretix.video.R.layout.content_personal_center);
      sKeys.put("layout/dialog_bottom_sheet_0", com.draretix.video.R.layout.dialog_bottom_sheet);
      sKeys.put("layout/dialog_login_0", com.draretix.video.R.layout.dialog_login);
      sKeys.put("layout/dialog_modify_profile_0", com.draretix.video.R.layout.dialog_modify_profile);
      sKeys.put("layout/dialog_privacy_agreement_0", com.draretix.video.R.layout.dialog_privacy_agreement);
      sKeys.put("layout/dialog_share_0", com.draretix.video.R.layout.dialog_share);
      sKeys.put("layout/dialog_tags_0", com.draretix.video.R.layout.dialog_tags);
      sKeys.put("layout/fragment_audio_fragment_0", com.draretix.video.R.layout.fragment_audio_fragment);
      sKeys.put("layout/fragment_comment_0", com.draretix.video.R.layout.fragment_comment);
      sKeys.put("layout/fragment_drawer_feed_0", com.draretix.video.R.layout.fragment_drawer_feed);
      sKeys.put("layout/fragment_profile_feed_0", com.draretix.video.R.layout.fragment_profile_feed);
      sKeys.put("layout/fragment_profile_list_0", com.draretix.video.R.layout.fragment_profile_list);
      sKeys.put("layout/fragment_video_0", com.draretix.video.R.layout.fragment_video);
      sKeys.put("layout/fragment_voice_panel_0", com.draretix.video.R.layout.fragment_voice_panel);
      sKeys.put("layout/guide_frag_0", com.draretix.video.R.layout.guide_frag);
      sKeys.put("layout/item_chat_cover_0", com.draretix.video.R.layout.item_chat_cover);
      sKeys.put("layout/item_chat_cover_skeleton_0", com.draretix.video.R.layout.item_chat_cover_skeleton);
      sKeys.put("layout/item_complain_0", com.draretix.video.R.layout.item_complain);
      sKeys.put("layout/item_like_cover_0", com.draretix.video.R.layout.item_like_cover);
      sKeys.put("layout/item_navigation_web_0", com.draretix.video.R.layout.item_navigation_web);
      sKeys.put("layout/item_scroll_comment_0", com.draretix.video.R.layout.item_scroll_comment);
      sKeys.put("layout/item_scroll_comment_head_0", com.draretix.video.R.layout.item_scroll_comment_head);
      sKeys.put("layout/item_scroll_comment_tail_0", com.draretix.video.R.layout.item_scroll_comment_tail);
      sKeys.put("layout/item_tag_followed_0", com.draretix.video.R.layout.item_tag_followed);
      sKeys.put("layout/item_tag_publish_0", com.draretix.video.R.layout.item_tag_publish);
      sKeys.put("layout/item_tag_unfollowed_0", com.draretix.video.R.layout.item_tag_unfollowed);
      sKeys.put("layout/item_text_comment_0", com.draretix.video.R.layout.item_text_comment);
      sKeys.put("layout/item_upload_cover_0", com.draretix.video.R.layout.item_upload_cover);
      sKeys.put("layout/item_voice_comment_0", com.draretix.video.R.layout.item_voice_comment);
      sKeys.put("layout/item_voice_panel_0", com.draretix.video.R.layout.item_voice_panel);
      sKeys.put("layout/main_tag_item_0", com.draretix.video.R.layout.main_tag_item);
      sKeys.put("layout/media_info_layout_0", com.draretix.video.R.layout.media_info_layout);
      sKeys.put("layout/single_video_frag_0", com.draretix.video.R.layout.single_video_frag);
      sKeys.put("layout/tag_feed_frag_0", com.draretix.video.R.layout.tag_feed_frag);
      sKeys.put("layout/title_bar_0", com.draretix.video.R.layout.title_bar);
      sKeys.put("layout/v_voice_panel_progress_0", com.draretix.video.R.layout.v_voice_panel_progress);
      sKeys.put("layout/video_cover_frag_0", com.draretix.video.R.layout.video_cover_frag);
      sKeys.put("layout/video_feed_0", com.draretix.video.R.layout.video_feed);
      sKeys.put("layout/video_feed_item_0", com.draretix.video.R.layout.video_feed_item);
      sKeys.put("layout/video_feed_view_0", com.draretix.video.R.layout.video_feed_view);
      sKeys.put("layout/video_list_frag_0", com.draretix.video.R.layout.video_list_frag);
      sKeys.put("layout/video_view_0", com.draretix.video.R.layout.video_view);
      sKeys.put("layout/view_audio_dancer_0", com.draretix.video.R.layout.view_audio_dancer);
      sKeys.put("layout/view_normal_voice_comment_0", com.draretix.video.R.layout.view_normal_voice_comment);
      sKeys.put("layout/view_scroll_voice_comment_0", com.draretix.video.R.layout.view_scroll_voice_comment);
      sKeys.put("layout/view_video_follow_0", com.draretix.video.R.layout.view_video_follow);
      sKeys.put("layout/view_voice_chat_0", com.draretix.video.R.layout.view_voice_chat);
      // This last entry lets view_voice_record's tag resolve too, completing the 59 pairs that
      // match the constants and layoutIdToIndex.
      sKeys.put("layout/view_voice_record_0", com.draretix.video.R.layout.view_voice_record);
    }
  }
}
