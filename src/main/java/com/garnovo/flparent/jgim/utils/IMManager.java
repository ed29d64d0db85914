/*
 * Wraps JMessageClient calls behind one lazily created instance, so screens can create, fill,
 * rename and leave groups, open and look up conversations, load filtered message pages and react
 * to group event notifications. Most group operations chain SDK callbacks: a result code of 0
 * becomes listener.onSuccess with the group ID, and any other code becomes onFail with the SDK
 * message. Before a local group conversation is deleted, a deleteConversation Event carrying it is
 * posted on the SDK EventBus, so subscribers can react while it still exists. Two instance fields,
 * groupInfos and groupUpdatesDone, carry state between asynchronous callbacks and are reset when
 * the call that uses them starts.
 */
package com.garnovo.flparent.jgim.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import com.garnovo.flparent.jgim.activity.GroupDissolvedDialog;
import com.garnovo.flparent.jgim.entity.Event;
import com.garnovo.flparent.jgim.entity.EventType;
import com.garnovo.flparent.jgim.entity.NotificationClickEventReceiver;
import com.garnovo.flparent.jgim.listener.GroupIDListListener;
import com.garnovo.flparent.jgim.listener.GroupListener;
import com.garnovo.flparent.jgim.listener.IMBasicCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 极光IM的工具类
 */
public class IMManager {
  /**
   * 创建群组
   *
   * @param groupName 群组名称
   * @param keys      群成员key
   */
  public void createGroup(String groupName, final List<String> keys, final GroupListener listener) {
    // An empty description is passed. On success the new group ID l goes straight into
    // addGroupMembers, so the listener's onSuccess fires only after the members have been added as
    // well.
    JMessageClient.createGroup(groupName, "", new CreateGroupCallback() {
      @Override
      public void gotResult(int i, String s, long l) {
        if (i == 0) {
          addGroupMembers(l, keys, listener);
        } else {
          listener.onFail(s);
        }
      }
    });
  }
  /**
   * 创建群组
   *
   * @param groupName 群组名称
   * @param file      群头像路径
   * @param keys      群成员key
   */
  public void createGroup(String groupName, String file, final List<String> keys, final GroupListener listener) {
    // A null or empty path falls back to the overload without an avatar, so both paths end in the
    // same member-adding step.
    if (TextUtils.isEmpty(file)) {
      createGroup(groupName, keys, listener);
    } else {
      File groupAvatarFile = new File(file);
      JMessageClient.createGroup(groupName, "", groupAvatarFile, "", new CreateGroupCallback() {
        @Override
        public void gotResult(int i, String s, long l) {
          if (i == 0) {
            addGroupMembers(l, keys, listener);
          } else {
            listener.onFail(s);
          }
        }
      });
    }


  }
  /**
   * 添加群成员
   */
  public void addGroupMembers(final long groupID, final List<String> keys, final GroupListener listener) {
    // A null or empty key list fails at once with a prompt to choose members and never calls the
    // SDK. When reached from createGroup, the group has already been created by then.
    if (keys != null && keys.size() > 0) {
      JMessageClient.addGroupMembers(groupID, keys, new BasicCallback() {
        @Override
        public void gotResult(int i, String s) {
          if (i == 0) {
            listener.onSuccess(groupID);
          } else {
            listener.onFail(s);
          }
        }
      });
    } else {
      listener.onFail("请选择成员");
    }


  }

  /**
   * 判断是否是班级群的群主
   */
  public boolean isClassGroupOwner(List<String> classGroupOwner, String str) {
    // This is a linear scan with TextUtils.equals, which treats two nulls as equal, so a null str
    // matches a null entry. A null or empty list yields false.
    boolean isContainer = false;
    if (classGroupOwner != null && classGroupOwner.size() > 0) {
      for (int i = 0; i < classGroupOwner.size(); i++) {
        String s = classGroupOwner.get(i);
        if (TextUtils.equals(s, str)) {
          isContainer = true;
          break;
        }
      }
    }
    return isContainer;
  }

  /**
   * 退出群聊
   */
  public void exitGroup(final long id, final GroupListener listener) {
    JMessageClient.exitGroup(id, new BasicCallback() {
      @Override
      public void gotResult(int i, String s) {
        if (i == 0) {
          // 删除本地会话
          Conversation conv = JMessageClient.getGroupConversation(id);
          // The conversation is fetched before deleteGroupConversation runs, so the posted
          // deleteConversation event can still carry it to subscribers.
          Event build = new Event.Builder().setType(EventType.deleteConversation).setConversation(conv).build();
          EventBus.getDefault().post(build);
          JMessageClient.deleteGroupConversation(id);
          listener.onSuccess(id);
        } else {
          listener.onFail(s);
        }
      }
    });
  }

  /**
   * Wraps the single user name in a one-element list and uses the same SDK removal call and result
   * mapping as removeGroupMembers.
   */
  public void removeGroupMember(final long id, String userName, final GroupListener listener) {
    List<String> list = new ArrayList<>();
    list.add(userName);
    JMessageClient.removeGroupMembers(id, list, new BasicCallback() {
      @Override
      public void gotResult(int i, String s) {
        if (i == 0) {
          listener.onSuccess(id);
        } else {
          listener.onFail(s);
        }
      }
    });

  }

  public void removeGroupMembers(final long id, List<String> list, final GroupListener listener) {
    JMessageClient.removeGroupMembers(id, list, new BasicCallback() {
      @Override
      public void gotResult(int i, String s) {
        if (i == 0) {
          listener.onSuccess(id);
        } else {
          listener.onFail(s);
        }
      }
    });
  }

  /**
   * 设置群成员禁言权限
   */
  public void setGroupMemSilence(GroupInfo groupInfo, String username, String appKey, boolean keepsilence, final GroupListener listener) {
    // groupInfo must be non-null. Because no group ID is in scope here, success reports -1L to the
    // listener.
    groupInfo.setGroupMemSilence(username, appKey, keepsilence, new BasicCallback() {
      @Override
      public void gotResult(int i, String s) {
        if (i == 0) {
          listener.onSuccess(-1L);
        } else {
          listener.onFail(s);
        }
      }
    });
  }

  /**
   * Passes a null app key to the SDK; the three-argument overload lets callers supply one.
   */
  public boolean isKeepSilence(GroupInfo groupInfo, String username) {
    boolean isKeepSilence = groupInfo.isKeepSilence(username, null);
    return isKeepSilence;
  }

  public boolean isKeepSilence(GroupInfo groupInfo, String username, String key) {
    boolean isKeepSilence = groupInfo.isKeepSilence(username, key);
    return isKeepSilence;
  }


  /**
   * setDataSource takes a local file path. getFrameAtTime() without a time lets the retriever pick
   * a representative frame, and the result can be null.
   */
  public Bitmap getBitmapToVideo(String path) {
    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
    mmr.setDataSource(path);
    Bitmap bitmap = mmr.getFrameAtTime();
    return bitmap;
  }

  /**
   * Holds the single instance and is filled on the first getInstance call.
   */
  private static IMManager manager = null;

  private IMManager() {
  }

  /**
   * The null check is repeated inside the class lock, so a thread that waited for the lock does
   * not create a second instance.
   */
  public static IMManager getInstance() {
    if (manager == null) {
      synchronized (IMManager.class) {
        if (manager == null) {
          manager = new IMManager();

        }
      }
    }
    return manager;
  }

  /**
   * This method is static and needs no instance. It initializes the SDK with true as the second
   * argument, sets the notification flags and constructs a NotificationClickEventReceiver with the
   * given context.
   */
  public static void initJPIM(Context context) {
    JMessageClient.init(context, true);
    JMessageClient.setNotificationFlag(7);
    new NotificationClickEventReceiver(context);
  }

  /**
   * @param userName 账号的id
   * @param password 密码
   * @param listener @see {@link IMBasicCallback}
   */
  public void login(String userName, String password, IMBasicCallback listener) {
    // The listener is handed straight to the SDK as its login callback, so the result code and
    // message reach the caller unchanged.
    JMessageClient.login(userName, password, listener);
  }

  private void register(String userName, String password, IMBasicCallback listener) {
    JMessageClient.register(userName, password, listener);
  }

  public void logout() {
    JMessageClient.logout();
  }

  /**
   * An empty or null app key selects the one-argument overload; otherwise the conversation is
   * entered under that app key.
   */
  public void enterSingleConversation(String targetId, String appKey) {
    if (TextUtils.isEmpty(appKey)) {
      JMessageClient.enterSingleConversation(targetId);
    } else {
      JMessageClient.enterSingleConversation(targetId, appKey);
    }
  }

  public void enterGroupConversation(long mGroupId) {
    JMessageClient.enterGroupConversation(mGroupId);
  }

  /**
   * 创建单发
   *
   * @param userName 账号的id
   */
  public void createSingleConversation(String userName) {
    Conversation singleConversation = JMessageClient.getSingleConversation(userName);//先通过getSingleConversation，根据username获取单聊会话，如果返回为空，需通过createSingleConversation创建会话。
    if (singleConversation == null) {
      singleConversation = Conversation.createSingleConversation(userName);
      // The createConversation event is posted only when a new conversation is made; an existing
      // one causes no event.
      Event build = new Event.Builder().setType(EventType.createConversation).setConversation(singleConversation).build();
      EventBus.getDefault().post(build);
    }
  }

  /**
   * A groupId of -1 marks a single chat. Any other value opens the group conversation and ignores
   * targetId and appKey.
   */
  public void enterConversation(String targetId, String appKey, long groupId) {
    if (-1 == groupId) {
      enterSingleConversation(targetId, appKey);
    } else {
      enterGroupConversation(groupId);
    }
  }

  /**
   * The raw SDK list goes through IMFilterConversationUtils.FilterGo, and the result is whatever
   * that filter returns.
   */
  public List<Conversation> getConversationList() {
    List<Conversation> conversations = JMessageClient.getConversationList();
    IMFilterConversationUtils conversationUtils = new IMFilterConversationUtils(conversations);
    List<Conversation> cList = conversationUtils.FilterGo();
    return cList;
  }

  public boolean deleteGroupConversation(Conversation conv) {
    boolean isDelete;
    // The target info is cast by conversation type. Group conversations are deleted by group ID,
    // and every other type is treated as a single chat and deleted by user name.
    if (conv.getType() == ConversationType.group) {
      isDelete = JMessageClient.deleteGroupConversation(((GroupInfo) conv.getTargetInfo()).getGroupID());
    } else {
      isDelete = JMessageClient.deleteSingleConversation(((UserInfo) conv.getTargetInfo()).getUserName());
    }
    return isDelete;
  }


  /**
   * Uses the same -1 convention as enterConversation. A missing conversation is created instead of
   * returning null, and the single-chat create call leaves out the app key when it is empty.
   */
  public Conversation getConversation(long groupId, String targetId, String targetAppKey) {
    Conversation mConv;
    if (-1 == groupId) {
      mConv = JMessageClient.getSingleConversation(targetId, targetAppKey);
      if (mConv == null) {
        if (TextUtils.isEmpty(targetAppKey)) {
          mConv = Conversation.createSingleConversation(targetId);
        } else {
          mConv = Conversation.createSingleConversation(targetId, targetAppKey);
        }

      }
    } else {
      mConv = JMessageClient.getGroupConversation(groupId);
      if (mConv == null) {
        mConv = Conversation.createGroupConversation(groupId);
      }
    }
    return mConv;
  }


  /**
   * Takes limit messages starting at offset start, counted from the newest, and drops unsupported
   * types. It then reverses the page so it reads oldest to newest. For example, start 0 and limit
   * 20 give the 20 newest messages, oldest first. A null conversation gives an empty list.
   */
  public List<Message> getMessages(Conversation mMsgConversation, int start, int limit) {
    if (null != mMsgConversation) {
      List<Message> messages = mMsgConversation.getMessagesFromNewest(start, limit);
      messages = filterMessage(messages);
      return messages;
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * Returns 0 for a null conversation instead of throwing.
   */
  public int getUnReadMsgCnt(Conversation mMsgConversation) {
    if (null != mMsgConversation) {
      int msgCnt = mMsgConversation.getUnReadMsgCnt();
      return msgCnt;
    } else {
      return 0;
    }
  }


  /**
   * Keeps the messages for which filterMessage(Message) returns true, in their original order,
   * then reverses the whole kept list at the end.
   */
  private List<Message> filterMessage(List<Message> messages) {
    List<Message> list = new ArrayList<>();
    for (int i = 0; i < messages.size(); i++) {
      Message message = messages.get(i);
      boolean filterMessage = filterMessage(message);
      if (filterMessage)
        list.add(message);
    }
    Collections.reverse(list);
    return list;
  }

  /**
   * Acts as a whitelist of displayable types: text, image, voice, video, event notifications, and
   * file messages that carry a video marker. Location, custom, prompt, unknown, cards and
   * location_share stay false, as does any type not listed.
   */
  public boolean filterMessage(Message message) {
    boolean isAdd = false;
    ContentType contentType = message.getContentType();
    switch (contentType) {
      case image:
        isAdd = true;
        break;
      case voice:
        isAdd = true;
        break;
      case location:
        isAdd = false;
        break;
      case file:
        // A file message is kept only if it has a non-empty "video" string extra, so plain file
        // attachments are hidden from the message list.
        FileContent fileContent = (FileContent) message.getContent();
        String value = fileContent.getStringExtra("video");
        if (!TextUtils.isEmpty(value)) {
          isAdd = true;
        }
        break;
      case custom:
        isAdd = false;
        break;
      case eventNotification:
        isAdd = true;
        break;
      case prompt:
        isAdd = false;
        break;
      case unknown:
        isAdd = false;
        break;
      case video:
        isAdd = true;
        break;
      case text:
        isAdd = true;
        break;
      case cards:
        isAdd = false;
        break;
      case location_share:
        isAdd = false;
        break;
    }
    return isAdd;
  }


  public void sendMessage(Message message, BasicCallback callback) {
    // The callback is attached before sending so the SDK can report completion to it. With null,
    // the message is sent without one.
    if (null != callback) {
      message.setOnSendCompleteCallback(callback);
    }
    JMessageClient.sendMessage(message);
    MessageSendingOptions options = new MessageSendingOptions();
    options.setRetainOffline(false);//是否允许离线消息
  }


  public Message createSingleVideoMessage(String userName, String userAppKey,
                                          Bitmap thumbData, String extra, File videoFile,
                                          String uploadVideoName, int duration) {
    Message singleVideoMessage = null;
    try {
      singleVideoMessage = JMessageClient.createSingleVideoMessage(userName, userAppKey, thumbData, extra, videoFile,
              uploadVideoName, duration);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return singleVideoMessage;
  }

  /**
   * Collects GroupInfo results across the per-ID callbacks of getGroupIDList. The list itself, not
   * a copy, is handed to the listener.
   */
  private List<GroupInfo> groupInfos = new ArrayList<>();

  /**
   * Does nothing without a listener. It fetches the ID list and then calls getGroupInfo once for
   * each ID. A null or empty list reports "没有群组", and a failed ID fetch reports the SDK message.
   */
  public void getGroupIDList(final GroupIDListListener listener) {
    if (listener != null) {
      groupInfos.clear();

      JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
        @Override
        public void gotResult(int i, String s, List<Long> list) {
          if (i == 0) {
            if (list != null && list.size() > 0) {
              for (int j = 0; j < list.size(); j++) {
                Long aLong = list.get(j);
                JMessageClient.getGroupInfo(aLong, new GetGroupInfoCallback() {
                  @Override
                  public void gotResult(int code, String msg, GroupInfo groupInfo) {
                    if (code == 0) {
                      // Results arrive asynchronously in any order, so success fires once the
                      // count matches the ID count. A failed lookup reports onFail with its
                      // message.
                      groupInfos.add(groupInfo);
                      // For example, with 3 IDs, onSuccess fires when the third successful result
                      // arrives, whichever ID that belongs to.
                      if (list.size() == groupInfos.size()) {
                        listener.onSuccess(groupInfos);
                      }
                    } else {
                      Log.e("text123", "onFail:  s = " + msg);
                      listener.onFail(msg);
                    }
                  }
                });
              }
            } else {
              listener.onFail("没有群组");
            }

          } else {
            listener.onFail(s);
          }
        }
      });
    }

  }

  /**
   * The current GroupInfo is fetched first because updateName is called on it. A failure at either
   * step goes to onFail with that step's message.
   */
  public void updateGroupName(final long groupID, final String groupName, final GroupListener listener) {
    JMessageClient.getGroupInfo(groupID, new GetGroupInfoCallback() {
      @Override
      public void gotResult(int i, String s, GroupInfo groupInfo) {
        if (i == 0) {
          groupInfo.updateName(groupName, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
              if (i == 0) {
                listener.onSuccess(groupID);
              } else {
                listener.onFail(s);
              }
            }
          });
        } else {
          listener.onFail(s);
        }
      }
    });
  }

  /**
   * Uses the same fetch-then-update chain as updateGroupName, passing the avatar file with an
   * empty string as the second argument.
   */
  public void updateAvatar(final long groupID, final File avatar, final GroupListener listener) {
    JMessageClient.getGroupInfo(groupID, new GetGroupInfoCallback() {
      @Override
      public void gotResult(int i, String s, GroupInfo groupInfo) {
        if (i == 0) {
          groupInfo.updateAvatar(avatar, "", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
              if (i == 0) {
                listener.onSuccess(groupID);
              } else {
                listener.onFail(s);
              }
            }
          });
        } else {
          listener.onFail(s);
        }
      }
    });
  }

  // 头像和群名两次更新都成功后才回调成功
  private int groupUpdatesDone = 0;

  public void setGroupData(final long groupID, final String groupName, final File avatar, final GroupListener listener) {
    // Reset on every call so that counts from an earlier setGroupData do not count toward this
    // call's two updates.
    groupUpdatesDone = 0;
    JMessageClient.getGroupInfo(groupID, new GetGroupInfoCallback() {
      @Override
      public void gotResult(int i, String s, GroupInfo groupInfo) {
        if (i == 0) {
          // Avatar and name updates run in parallel. Success needs both to increment groupUpdatesDone to 2,
          // while each failure calls onFail separately, so the listener can see onFail twice, or
          // onFail after one half has already applied.
          groupInfo.updateAvatar(avatar, "", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
              if (i == 0) {
                groupUpdatesDone++;
                // Whichever update finishes second sees 2 here. For example, the name finishes (1)
                // and then the avatar finishes (2), so onSuccess fires once.
                if (2 == groupUpdatesDone) {
                  listener.onSuccess(groupID);
                }
              } else {
                listener.onFail(s);
              }
            }
          });
          groupInfo.updateName(groupName, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
              if (i == 0) {
                groupUpdatesDone++;
                if (2 == groupUpdatesDone) {
                  listener.onSuccess(groupID);
                }
              } else {
                listener.onFail(s);
              }
            }
          });
        } else {
          listener.onFail(s);
        }
      }
    });
  }

  /**
   * Acts only on event-notification messages, whose target info is cast to GroupInfo. Removal of
   * the current user and group dissolution both lead to showGroupDissolvedDialog; every other
   * notification type is ignored.
   */
  public void setMessageEventView(Context context, MessageEvent event) {
    UserInfo mMyInfo = JMessageClient.getMyInfo();
    Message msg = event.getMessage();
    ContentType type = msg.getContentType();
    if (type == cn.jpush.im.android.api.enums.ContentType.eventNotification) {
      GroupInfo info = (GroupInfo) msg.getTargetInfo();
      long gid = info.getGroupID();
      String gname = info.getGroupName();
      EventNotificationContent.EventNotificationType notificationType = ((EventNotificationContent) msg.getContent()).getEventNotificationType();
      switch (notificationType) {
        case group_member_added:
          break;
        case group_member_removed:
          List<String> userNames = ((EventNotificationContent) msg.getContent()).getUserNames();
          // The current user counts as removed if either their nickname or their user name appears
          // in the notification's user name list.
          if (userNames.contains(mMyInfo.getNickname()) || userNames.contains(mMyInfo.getUserName())) {
            String msg_tmp = "你已经被群主移除[" + gname + "]群";
            showGroupDissolvedDialog(context, gid, msg_tmp);
          }
          break;
        case group_member_exit:
          break;
        case group_info_updated:
          break;
        case group_member_info_updated:
          break;
        case group_dissolved:
          String msg_tmp = "(" + gname + ")群已经被解散";
          showGroupDissolvedDialog(context, gid, msg_tmp);
          break;
        case group_member_silence:
          break;
      }
    }
  }

  /**
   * Posts deleteConversation with the group conversation and removes it locally, as exitGroup
   * does. It then starts GroupDissolvedDialog with the text passed under the extra "msg".
   */
  public void showGroupDissolvedDialog(Context context, long gid, String msg) {
    Conversation conv = JMessageClient.getGroupConversation(gid);
    Event build = new Event.Builder().setType(EventType.deleteConversation).setConversation(conv).build();
    EventBus.getDefault().post(build);
    JMessageClient.deleteGroupConversation(gid);
    Intent intent = new Intent(context, GroupDissolvedDialog.class);
    intent.putExtra("msg", msg);
    context.startActivity(intent);
  }

  //获取用户信息
  public void getUserInfo(String conversationID, String appKey, GetUserInfoCallback callback) {
    // Delegates directly to the SDK; the callback receives the user info result.
    JMessageClient.getUserInfo(conversationID, appKey, callback);
  }

}
