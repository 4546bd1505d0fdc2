/*
 * Registers an empty REST controller bean with no handler methods, so it maps no paths.
 */
package com.alvalix.controller;

import org.springframework.web.bind.annotation.RestController;

@RestController
public class TestController {
}
