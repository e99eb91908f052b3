// Stand-in for the Facebook and Google sign-in services, which cannot be had here (no network, no
// accounts; the app has no Google sign-in library at all). Not a rebuild of either SDK: the login
// screen calls signIn(provider), which answers at once with the profile held for that provider, as
// the service would once the user has picked an account. Each provider holds a plain default
// profile that a run can use; tests hold another with setProfile. The Facebook profile also comes
// as the JSON the Graph "me" request answers (id, name, first_name, last_name, email, gender), which
// the app parses with JsonParsingFacebookLoginDetails.
package stub.signin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class SocialSignIn {

    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "googleplus";

    /** The signed-in account: the provider's user id, name, e-mail, gender and picture address. */
    public static final class Profile {
        public final String id, name, email, gender, imageUrl;

        public Profile(String id, String name, String email, String gender, String imageUrl) {
            this.id = id;
            this.name = name;
            this.email = email;
            this.gender = gender;
            this.imageUrl = imageUrl;
        }

        /** The profile as the Graph "me" request answers it. */
        public String meJson() {
            int space = name.indexOf(' ');
            try {
                return new JSONObject().put("id", id).put("name", name)
                        .put("first_name", space < 0 ? name : name.substring(0, space))
                        .put("last_name", space < 0 ? "" : name.substring(space + 1))
                        .put("email", email).put("gender", gender).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final Map<String, Profile> PROFILES = new HashMap<String, Profile>();

    static {
        PROFILES.put(FACEBOOK, new Profile("100001", "Sam Rivers", "sam.rivers@example.com", "male", ""));
        PROFILES.put(GOOGLE, new Profile("200001", "Kim Lane", "kim.lane@example.com", "", ""));
    }

    private SocialSignIn() {
    }

    /** Holds the profile the next sign-in with this provider answers with. */
    public static synchronized void setProfile(String provider, Profile profile) {
        PROFILES.put(provider, profile);
    }

    /** Signs in with the provider ("facebook" or "googleplus") and returns the account's profile. */
    public static synchronized Profile signIn(String provider) {
        return PROFILES.get(provider);
    }
}
