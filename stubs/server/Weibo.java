package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Weibo, the outside sign-in and posting service that the platform's social server
 * posts to for its users: each platform user has a Weibo account here from his first Weibo request
 * on (the platform's bind step is not in the build), and every post is recorded with its text and
 * picture. State in memory, kept by the sign-in stand-in.
 */
final class Weibo {
  static final class Post {
    final String id;
    final String uid;
    final String text;
    final String picture;

    Post(String id, String uid, String text, String picture) {
      this.id = id;
      this.uid = uid;
      this.text = text;
      this.picture = picture;
    }
  }

  /** platform qid -> Weibo uid */
  private final Map<String, String> uids = new LinkedHashMap<String, String>();
  private final List<Post> posts = new ArrayList<Post>();

  /** The user's Weibo uid, opening his account at the first request. */
  String uidOf(String qid) {
    return uids.computeIfAbsent(qid, k -> String.valueOf(5000000001L + uids.size()));
  }

  /** The platform users who have Weibo accounts. */
  List<String> users() {
    return new ArrayList<String>(uids.keySet());
  }

  Post post(String qid, String text, String picture) {
    Post post = new Post(String.valueOf(posts.size() + 1), uidOf(qid), text, picture);
    posts.add(post);
    return post;
  }

  /** How many posts the Weibo account has made. */
  int count(String uid) {
    int n = 0;
    for (Post p : posts)
      n += p.uid.equals(uid) ? 1 : 0;
    return n;
  }
}
