package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for Weibo, the outside sign-in and posting service. Its users sign in with a name and
 * password (a new name opens an account with that password) and get an OAuth access token, with
 * which the app reads their profile (name, screen name, a head picture of one colour); a token
 * ends after its lifetime or when the user's authorizations are revoked. The platform binds a
 * Weibo uid to one of its accounts; a platform user with no bound uid has a Weibo account here
 * from his first Weibo request on, and every post is recorded with its text and picture. State in
 * memory, kept by the sign-in stand-in.
 */
final class Weibo {
  /** Lifetime of an access token, in seconds. */
  static final long TOKEN_LIFE_S = 30L * 24 * 3600;

  static final class User {
    final String uid;
    final String name;
    final String password;
    final String screenName;

    User(String uid, String name, String password) {
      this.uid = uid;
      this.name = name;
      this.password = password;
      this.screenName = name;
    }
  }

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
  /** sign-in name -> user */
  private final Map<String, User> users = new LinkedHashMap<String, User>();
  /** access token -> uid, and the time (ms) it ends */
  private final Map<String, String> tokens = new HashMap<String, String>();
  private final Map<String, Long> tokenEnds = new HashMap<String, Long>();

  /** The user of the name and password, opening his account when the name is new; null for a wrong password. */
  User signIn(String name, String password) {
    User user = users.computeIfAbsent(name, k -> new User(String.valueOf(7000000001L + users.size()), name, password));
    return user.password.equals(password) ? user : null;
  }

  void issue(String token, User user) {
    tokens.put(token, user.uid);
    tokenEnds.put(token, System.currentTimeMillis() + TOKEN_LIFE_S * 1000L);
  }

  /** The user of a token that holds, or null. */
  User userOf(String token) {
    Long end = tokenEnds.get(token);
    if ((end == null) || (end < System.currentTimeMillis()))
      return null;
    for (User user : users.values())
      if (user.uid.equals(tokens.get(token)))
        return user;
    return null;
  }

  /** The user revokes the app's authorizations: his tokens end now. */
  void revoke(String uid) {
    for (Map.Entry<String, String> token : tokens.entrySet())
      if (token.getValue().equals(uid))
        tokenEnds.put(token.getKey(), 0L);
  }

  /** platform qid -> the Weibo token that his bind gave the platform */
  private final Map<String, String> bindTokens = new HashMap<String, String>();

  /** Binds the uid to the platform user with the token he authorized (away from a closed account that had it). */
  void bind(String qid, String uid, String token) {
    uids.values().removeIf(uid::equals);
    uids.put(qid, uid);
    bindTokens.put(qid, token);
  }

  /** Whether the platform may act for the user on Weibo: his bind's token (if he bound one) holds. */
  boolean tokenHolds(String qid) {
    return !bindTokens.containsKey(qid) || (userOf(bindTokens.get(qid)) != null);
  }

  /** The platform user whom the uid is bound to, or null. */
  String boundQid(String uid) {
    for (Map.Entry<String, String> bound : uids.entrySet())
      if (bound.getValue().equals(uid))
        return bound.getKey();
    return null;
  }

  /** The user's head picture: a PNG of one colour, from his uid. */
  static byte[] avatar(String uid) throws IOException {
    BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
    int rgb = Color.HSBtoRGB((Math.abs(uid.hashCode()) % 360) / 360f, 0.7f, 0.9f);
    for (int x = 0; x < 50; x++)
      for (int y = 0; y < 50; y++)
        image.setRGB(x, y, rgb);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /** The user's Weibo uid: the one bound to him, or one opened at his first request. */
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
