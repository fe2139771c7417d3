// Stand-in for the Crisp chat SDK's chat screen (not served by any registry): a plain chat that shows
// who is chatting (Crisp.User), the messages sent in this session and a box to send another. Put it in
// the chat activity's layout as a fragment (android:name="im.crisp.sdk.ui.ChatFragment").
package im.crisp.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import im.crisp.sdk.Crisp;

/**
 * Messages sent here go only into Crisp.Session's in-memory list and onto this screen, with no
 * reply and nothing reaching the Crisp service, unlike the SDK's chat screen, which talks to
 * Crisp's servers.
 */
public class ChatFragment extends Fragment {
    private LinearLayout messagesView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView userView = new TextView(requireContext());
        String nickname = Crisp.User.getNickname();
        userView.setText(TextUtils.isEmpty(nickname) ? Crisp.User.getEmail() : nickname);
        root.addView(userView);

        ScrollView scroll = new ScrollView(requireContext());
        messagesView = new LinearLayout(requireContext());
        messagesView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messagesView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(requireContext());
        EditText input = new EditText(requireContext());
        ImageButton send = new ImageButton(requireContext());
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                Crisp.Session.addMessage(text);
                addMessageView(text);
                input.setText("");
            }
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        inputRow.addView(send);
        root.addView(inputRow);

        for (String message : Crisp.Session.getMessages()) {
            addMessageView(message);
        }
        return root;
    }

    private void addMessageView(String message) {
        TextView view = new TextView(requireContext());
        view.setText(message);
        messagesView.addView(view);
    }
}
