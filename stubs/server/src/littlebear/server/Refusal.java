// The stand-in shop server (tests only): an endpoint's refusal, answered as code 1 with its message.
package littlebear.server;

public class Refusal extends RuntimeException {
    public Refusal(String message) {
        super(message);
    }
}
