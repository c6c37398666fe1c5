// Stand-in for the B4A runtime's Phone (anywheresoftware.b4a.phone.Phone) with PhoneIntents and Email.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import anywheresoftware.b4a.objects.collections.List;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class PhoneIntents {
        /** An intent that opens the URL in a browser. */
        public static Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }

    /** An e-mail to hand to a mail app. */
    public static class Email {
        public List To = new List();
        public List CC = new List();
        public List BCC = new List();
        public String Subject = "";
        public String Body = "";

        public Email() {
            To.Initialize();
            CC.Initialize();
            BCC.Initialize();
        }

        public Intent GetIntent() {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, addresses(To));
            i.putExtra(Intent.EXTRA_CC, addresses(CC));
            i.putExtra(Intent.EXTRA_BCC, addresses(BCC));
            i.putExtra(Intent.EXTRA_SUBJECT, Subject);
            i.putExtra(Intent.EXTRA_TEXT, Body);
            return i;
        }

        private static String[] addresses(List l) {
            String[] a = new String[l.getSize()];
            for (int i = 0; i < a.length; i++)
                a[i] = String.valueOf(l.Get(i));
            return a;
        }
    }
}
