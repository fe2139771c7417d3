// Stand-in for the Crisp chat SDK's im.crisp.sdk.Crisp (not served by any registry): keeps the chat
// locale, the user's data (User) and the session data (Session) that the chat screen (ui.ChatFragment)
// shows with the conversation, which it keeps for the app's run.
package im.crisp.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crisp {
    private static final Crisp INSTANCE = new Crisp();

    private String locale;

    public static Crisp getInstance() {
        return INSTANCE;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    /** The chatting user. */
    public static final class User {
        static String email;
        static String nickname;
        static String phone;
        static String avatar;

        private User() {
        }

        public static void setEmail(String email) {
            User.email = email;
        }

        public static void setNickname(String nickname) {
            User.nickname = nickname;
        }

        public static void setPhone(String phone) {
            User.phone = phone;
        }

        public static void setAvatar(String avatar) {
            User.avatar = avatar;
        }

        public static String getEmail() {
            return email;
        }

        public static String getNickname() {
            return nickname;
        }

        public static String getPhone() {
            return phone;
        }

        public static String getAvatar() {
            return avatar;
        }
    }

    /** The chat session: its data and the messages sent in it. */
    public static final class Session {
        private static final Map<String, String> data = new LinkedHashMap<>();
        private static final List<String> messages = new ArrayList<>();

        private Session() {
        }

        public static synchronized void setData(String key, String value) {
            data.put(key, value);
        }

        public static synchronized Map<String, String> getData() {
            return new LinkedHashMap<>(data);
        }

        /** Stand-in only: a message the user sent in the chat screen. */
        public static synchronized void addMessage(String message) {
            messages.add(message);
        }

        /** Stand-in only: the messages sent in this session, oldest first. */
        public static synchronized List<String> getMessages() {
            return new ArrayList<>(messages);
        }
    }
}
