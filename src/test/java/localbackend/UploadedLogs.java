package localbackend;

import java.util.Map;

/** Test support: the log files the backend keeps for the account signed in with the token. */
public final class UploadedLogs {

    private UploadedLogs() {
    }

    public static Map<String, byte[]> of(LocalBackend backend, String token) {
        return backend.accountsByToken.get(token).logs;
    }
}
