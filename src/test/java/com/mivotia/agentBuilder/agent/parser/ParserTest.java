package com.mivotia.agentBuilder.agent.parser;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The quoted strings of a definition file, as every section's parser reads them. */
class ParserTest {

    @Test
    void aQuotedStringIsReadAndAnUnterminatedOneIsNone() {
        Parser parser = new Parser();
        assertEquals("hello agent", parser.getQuotedString("name \"hello agent\" rest", 0));
        assertNull(parser.getQuotedString("name \"hello agent", 0));
    }
}
