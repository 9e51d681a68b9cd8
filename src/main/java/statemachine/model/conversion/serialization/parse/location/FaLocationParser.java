/*
 * Serves as the location parser for FA files: every location gets exactly one output attribute, so
 * none is left without an accept or reject mark.
 */
package statemachine.model.conversion.serialization.parse.location;

import java.util.function.Function;

import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.util.Attributes;

/**
 * Turns a node's file attributes into an FA location's: shape doublecircle gives output ACCEPT,
 * any other shape REJECT.
 */
public class FaLocationParser implements Function<Attributes, Attributes> {

    @Override
    public Attributes apply(Attributes fileAttributes) {
        // The constant is the receiver, so a node with no shape gives false, and so REJECT,
        // instead of throwing.
        boolean accepting = "doublecircle".equals(fileAttributes.get("shape"));
        Attributes attributes = new Attributes();
        attributes.put("output", (accepting ? FaBaseModel.ACCEPT : FaBaseModel.REJECT).getName());
        return attributes;
    }
}
