package com.solviren.poster.banner.creator.postermaker.model.template;

public class TextTemplate {
}
